/*
 * Holds one platform InputContentInfo in a final field, so inputcontent.ContentInfoWrapper can
 * carry it to commit callbacks as impl.info.
 */
package app.input;

import android.view.inputmethod.InputContentInfo;

/** The framework's InputContentInfo, available from API 25. */
public final class InputContentInfoApi25 {
    public final InputContentInfo info;

    public InputContentInfoApi25(InputContentInfo info) {
        this.info = info;
    }
}
