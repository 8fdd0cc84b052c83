/*
 * Gives commit callbacks one wrapper type around the API 25 holder; a null commit arrives as a
 * null wrapper, not an empty one.
 */
package inputcontent;

import app.input.InputContentInfoApi25;

/** Version-independent holder of committed content. */
public final class ContentInfoWrapper {
    public final InputContentInfoApi25 impl;

    public ContentInfoWrapper(InputContentInfoApi25 impl) {
        this.impl = impl;
    }
}
