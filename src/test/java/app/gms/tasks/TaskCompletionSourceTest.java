package app.gms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A task completes once: listeners hear it in order (also when added late), a second try loses
 * quietly and a second plain set throws.
 */
public class TaskCompletionSourceTest {

    @Test
    public void listenersRunOnceOnCompletionAndLateListenerRunsAtOnce() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        final List<String> heard = new ArrayList<>();
        source.getTask().addListener(task -> heard.add("first:" + ((TaskImpl<String>) task).getResult()));
        source.getTask().addListener(task -> heard.add("second"));
        assertTrue(heard.isEmpty());

        source.setResult("done");
        source.getTask().addListener(task -> heard.add("late"));

        assertEquals(List.of("first:done", "second", "late"), heard);
        assertTrue(source.getTask().isComplete());
    }

    @Test
    public void secondCompletionLosesOrThrows() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Exception failure = new Exception("no");
        assertTrue(source.trySetException(failure));
        assertFalse(source.trySetResult("late"));
        assertSame(failure, source.getTask().getException());
        try {
            source.setResult("again");
            fail("a completed task took a second result");
        } catch (IllegalStateException expected) {
        }
    }
}
