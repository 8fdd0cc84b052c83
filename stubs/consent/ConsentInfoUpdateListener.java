// Stand-in for the UMP consent SDK's OnConsentInfoUpdateSuccessListener.
package consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdateSuccess();
}
