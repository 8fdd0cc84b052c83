/*
 * A false return lets ContentCommitConnection pass the content on to its base connection.
 */
package inputcallback;

import android.os.Bundle;

import inputcontent.ContentInfoWrapper;

/** Receives content an input method commits; true means it was consumed. */
public interface ContentCommitCallback {
    boolean onCommitContent(ContentInfoWrapper info, int flags, Bundle opts);
}
