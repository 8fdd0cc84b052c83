// Stand-in for the UMP consent SDK's ConsentRequestParameters; the app sets nothing on it.
package consent;

public class ConsentRequestParams {
}
