/*
 * Tests run RxFirestoreWrapper against the Firestore client under Robolectric, writing through one
 * wrapper call and reading the result back through getDocumentByReference or getDocumentsByQuery.
 * The store folder property is set once, before any test, to a temporary directory. Each test then
 * works in its own randomly named collection. Every call blocks on the io scheduler through the
 * run helpers, so each step finishes before the next one reads.
 */
package ro.telnera.inventory.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;
import ro.telnera.inventory.data.model.others.Users;

/**
 * The wrapper over the local document store: what each call writes, read back from the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxFirestoreWrapperTest {

    @BeforeClass
    public static void storeFolder() throws Exception {
        // The property is only filled when absent, so a folder passed in from outside the test is
        // kept.
        if (System.getProperty("inventory.firebase.dir") == null) {
            System.setProperty("inventory.firebase.dir", Files.createTempDirectory("firestore-test").toString());
        }
    }

    // the wrapper waits on Tasks, which must not happen on the main thread
    private static <T> T run(io.reactivex.Single<T> single) {
        // blockingGet waits for the value and rethrows the Single's error, so a failed write fails
        // the test at this line.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void run(io.reactivex.Completable completable) {
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static CollectionReference freshCollection() {
        // A random top-level name gives each test an empty subcollection, so counts such as the
        // two documents in the batch test see only that test's writes.
        return FirebaseFirestore.getInstance().collection("test_" + UUID.randomUUID()).document("doc").collection("rows");
    }

    @Test
    public void insertUpdateFieldAndDelete() {
        CollectionReference rows = freshCollection();
        Map<String, Object> row = new HashMap<>();
        row.put("name", "Apples");
        row.put("notExec", Arrays.asList("u1", "u2"));
        String id = run(RxFirestoreWrapper.insertDocument(rows, row));
        // Firestore's generated document ids are 20 characters long, so a length of 20 shows
        // insertDocument returned the new document's id.
        assertEquals(20, id.length());

        // updateDocument merges: fields it does not name stay
        assertEquals(id, run(RxFirestoreWrapper.updateDocument(rows, id, Collections.singletonMap("qty", 3L))));
        // arrayRemove takes out every "u1" in the stored list, which leaves only "u2".
        run(RxFirestoreWrapper.updateField(rows.document(id), "notExec", FieldValue.arrayRemove("u1")));
        DocumentSnapshot read = run(RxFirestoreWrapper.getDocumentByReference(rows.document(id)));
        assertEquals("Apples", read.getData().get("name"));
        assertEquals(3L, ((Number) read.getData().get("qty")).longValue());
        assertEquals(Collections.singletonList("u2"), read.getData().get("notExec"));

        // The fresh collection holds only this row, so the array query must return exactly this
        // one document.
        List<DocumentSnapshot> found = run(RxFirestoreWrapper.getDocumentsByQuery(rows.whereArrayContains("notExec", "u2"))).getDocuments();
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getId());

        run(RxFirestoreWrapper.deleteDocument(rows, id));
        assertFalse(run(RxFirestoreWrapper.getDocumentByReference(rows.document(id))).exists());
    }

    @Test
    public void accessMapKeepsEveryUserAndUpdateFieldNeedsTheDocument() {
        CollectionReference access = freshCollection();
        // The first call creates the missing document. The second merges into it, so both keys are
        // present afterwards.
        run(RxFirestoreWrapper.updateDocument(access, "inv1", Collections.singletonMap("owner", true)));
        run(RxFirestoreWrapper.updateDocument(access, "inv1", Collections.singletonMap("teammate", true)));
        Map<String, Object> users = run(RxFirestoreWrapper.getDocumentByReference(access.document("inv1"))).getData();
        assertEquals(Boolean.TRUE, users.get("owner"));
        assertEquals(Boolean.TRUE, users.get("teammate"));

        // FieldValue.delete removes just this key and leaves the owner entry in place.
        run(RxFirestoreWrapper.updateField(access.document("inv1"), "teammate", FieldValue.delete()));
        assertFalse(run(RxFirestoreWrapper.getDocumentByReference(access.document("inv1"))).getData().containsKey("teammate"));

        // Completable.blockingGet returns the error instead of throwing it, which lets the test
        // check that updating a field of a missing document fails.
        Throwable error = RxFirestoreWrapper.updateField(access.document("missing"), "a.b", true)
                .subscribeOn(Schedulers.io()).blockingGet();
        // The error's text is the assertion message; it reads "null" when the update unexpectedly
        // succeeds.
        assertTrue(String.valueOf(error), error != null);
    }

    @Test
    public void userRecordRoundTrip() {
        CollectionReference users = freshCollection();
        HashMap<String, Boolean> inventories = new HashMap<>();
        inventories.put("inv1", true);
        Users user = new Users("u1", "ann@example.test", "Ann", "", inventories, new HashMap<>(), new HashMap<>(), "en");
        run(RxFirestoreWrapper.updateDocument(users, "u1", user));
        // The dotted path writes a single entry of the inventories map, so inv1 stays true next to
        // the new inv2.
        run(RxFirestoreWrapper.updateField(users.document("u1"), "inventories.inv2", false));
        Users read = run(RxFirestoreWrapper.getDocumentByReference(users.document("u1"))).toObject(Users.class);
        assertEquals("ann@example.test", read.getEmail());
        assertEquals(Boolean.TRUE, read.getInventories().get("inv1"));
        assertEquals(Boolean.FALSE, read.getInventories().get("inv2"));
    }

    @Test
    public void batchWritesWaitForTheCommit() {
        CollectionReference rows = freshCollection();
        WriteBatch batch = FirebaseFirestore.getInstance().batch();
        // Writes added to the batch return their ids right away, but nothing is stored until
        // commit.
        String newId = run(RxFirestoreWrapper.insertDocumentInBatch(batch, rows, Collections.singletonMap("name", "Pears")));
        assertEquals("kept", run(RxFirestoreWrapper.updateDocumentInBatch(batch, rows, "kept", Collections.singletonMap("name", "Plums"))));
        // Before the commit the new document does not exist yet, so getData is null.
        assertNull(run(RxFirestoreWrapper.getDocumentByReference(rows.document(newId))).getData());

        // The commit is awaited off the main thread as well, because Tasks.await refuses to block
        // the main thread.
        run(io.reactivex.Completable.fromAction(() -> com.google.android.gms.tasks.Tasks.await(batch.commit())));
        // After the commit the collection holds the inserted document and "kept".
        assertEquals(2, run(RxFirestoreWrapper.getDocumentsByQuery(rows)).getDocuments().size());
        assertEquals("Plums", run(RxFirestoreWrapper.getDocumentByReference(rows.document("kept"))).getData().get("name"));
    }
}
