/*
 * Wraps a base input connection so that content a keyboard commits is offered to a callback first.
 * Only when the callback returns false does the commit reach the wrapped connection, with the
 * original arguments.
 */
package app.input;

import inputcallback.ContentCommitCallback;
import inputcontent.ContentInfoWrapper;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * InputConnectionWrapper that hands content commits to a callback. The
 * [InputContentInfo] is wrapped on API 25+; otherwise null is passed.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

    public final ContentCommitCallback callback;

    public ContentCommitConnection(InputConnection base,
                                    ContentCommitCallback callback) {
        // Passing false makes the wrapper non-mutable, so the base connection set here cannot be
        // swapped later.
        super(base, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flag,
            Bundle opts) {

        ContentInfoWrapper contentInfo;
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
	        InputContentInfoApi25 info = new InputContentInfoApi25(inputContentInfo);
	        contentInfo = new ContentInfoWrapper(info);
        } else {
        	contentInfo = null;
        }

        // A true result means the callback consumed the content, and the base connection is never
        // asked.
        if (callback.onCommitContent(contentInfo, flag, opts)) {
            return true;
        }
        // Falls through with the raw InputContentInfo, not the wrapper, so the base sees exactly
        // what the keyboard sent.
        return super.commitContent(inputContentInfo, flag, opts);
    }
}
