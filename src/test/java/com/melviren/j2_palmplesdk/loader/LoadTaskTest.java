/*
 * Builds anonymous LoadTask subclasses whose onTask returns a fixed result and may call loadFail
 * first. Both tasks run on the calling thread, then the main looper is drained so the listener
 * callbacks land. A reported error must win over the returned result.
 */
package com.melviren.j2_palmplesdk.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {

    /** A task whose onTask returns a result and may also report an error. */
    private static LoadTask<String> task(final String error, List<String> calls) {
        return new LoadTask<String>(RuntimeEnvironment.getApplication(), new OnLoadListener<String>() {
            public void onLoadSuccess(String results) { calls.add("success " + results); }
            public void onLoadFail(int failType, String errorMsg) { calls.add("fail " + failType + " " + errorMsg); }
        }, true) {
            @Override
            public String onTask() {
                // loadFail is called inside onTask, before the result is returned, yet it still
                // decides the outcome.
                if (error != null) loadFail(39001, error);
                return "result";
            }
        };
    }

    @Test
    public void anErrorMessageMeansFailureWhateverTheResult() {
        List<String> calls = new ArrayList<String>();
        // Runnable::run executes the background step on the calling thread, which fixes the order;
        // the callbacks are posted to the main looper.
        task("timeout", calls).executeOnExecutor(Runnable::run);
        task(null, calls).executeOnExecutor(Runnable::run);
        // Runs the posted callbacks; without this, neither listener call would be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail 39001 timeout, success result]", calls.toString());
    }
}
