package ro.telnera.inventory._android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** WorkManager for the background-job tests. */
final class Workers {

    private Workers() {
    }

    /** Waits until every request listed has finished; returns the last one's state. */
    static WorkInfo.State waitFor(Callable<List<WorkInfo>> infos) throws Exception {
        List<WorkInfo> last = null;
        for (int i = 0; i < 600; i++) {
            // the scheduler waits on the main looper's clock for work enqueued at a later time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<WorkInfo> list = infos.call();
            last = list;
            boolean finished = !list.isEmpty();
            for (WorkInfo info : list) {
                finished &= info.getState().isFinished();
            }
            if (finished) {
                return list.get(list.size() - 1).getState();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("work did not finish: " + last);
    }
}
