package ro.telnera.inventory._android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;
import java.util.concurrent.Callable;

/** WorkManager for the background-job tests. */
final class Workers {

    private Workers() {
    }

    /**
     * What the manifest's androidx.startup provider does on a device (Robolectric creates no
     * content providers): WorkManager with the default configuration, here a fresh one bound to this
     * test's application, with its queue in memory.
     */
    static void start(Context app) {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** Waits until every request listed has finished; returns the last one's state. */
    static WorkInfo.State waitFor(Callable<List<WorkInfo>> infos) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> list = infos.call();
            boolean finished = !list.isEmpty();
            for (WorkInfo info : list) {
                finished &= info.getState().isFinished();
            }
            if (finished) {
                return list.get(list.size() - 1).getState();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("work did not finish");
    }
}
