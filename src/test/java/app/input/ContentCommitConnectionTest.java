/*
 * Checks how ContentCommitConnection splits a commit between its callback and the base
 * InputConnection. The callback always sees the commit wrapped, and only a declined commit reaches
 * the base, unwrapped.
 */
package app.input;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import inputcontent.ContentInfoWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentCommitConnectionTest {
    private final List<Object> baseCommits = new ArrayList<>();
    private final List<ContentInfoWrapper> callbackInfos = new ArrayList<>();
    private final InputContentInfo image = new InputContentInfo(Uri.parse("content://example/image/1"),
            new ClipDescription("image", new String[] {"image/png"}));

    private ContentCommitConnection connection(boolean consume) {
        // A dynamic proxy plays the base connection: commitContent records its content and returns
        // true, other boolean methods return false, and the rest return null.
        InputConnection base = (InputConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InputConnection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("commitContent")) {
                        baseCommits.add(args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        return new ContentCommitConnection(base, (info, flags, opts) -> {
            callbackInfos.add(info);
            return consume;
        });
    }

    @Test
    public void consumedCommitStaysWithCallbackWrapped() {
        assertTrue(connection(true).commitContent(image, 1, new Bundle()));
        // Consumed content stops at the callback; the base never sees it.
        assertTrue(baseCommits.isEmpty());
        // The callback gets a wrapper around the very same InputContentInfo, not a copy.
        assertSame(image, callbackInfos.get(0).impl.info);
    }

    @Test
    public void declinedCommitGoesToBaseUnwrapped() {
        // The call still returns true, and the base receives the original InputContentInfo after
        // the callback has seen it once.
        assertTrue(connection(false).commitContent(image, 1, null));
        assertEquals(List.of(image), baseCommits);
        assertEquals(1, callbackInfos.size());
    }

    @Test
    public void nullInfoReachesCallbackAsNull() {
        connection(true).commitContent(null, 0, null);
        // A null info is not wrapped: the callback receives null, not a wrapper holding null.
        assertNull(callbackInfos.get(0));
    }
}
