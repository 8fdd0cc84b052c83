// Stand-in for the UMP consent SDK's OnConsentInfoUpdateFailureListener.
package consent;

public interface ConsentInfoErrorListener {
    void onConsentInfoUpdateFailure(ConsentFormError formError);
}
