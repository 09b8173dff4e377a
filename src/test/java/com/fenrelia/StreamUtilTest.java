/*
 * Exercises the file helper that KYPlatform.stream() returns once TestGame.start has built the
 * game screen under Robolectric. It covers unzipping with its result codes, copying folders and
 * assets, creating, reading, measuring and deleting files, files under external storage, and the
 * writable path that depends on storage permissions. Almost every file is written inside the JUnit
 * temporary folder through path(). The unZip helper turns the callback into a return value,
 * whether the callback runs on this thread or on another, so every unzip assertion relies on the
 * callback arriving within five seconds.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.file.UnZipModel;
import com.fenrelia.thds.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Files through KYPlatform.stream() on the started game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamUtilTest {
    /**
     * An asset path relative to the assets root. The tests pass it where file paths go, so it
     * checks that reading, measuring and unzipping fall back to an asset when no file of that name
     * exists.
     */
    private static final String CONFIG = "fenrelia_config/config";

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so files left by one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set again in startGame before every test.
     */
    private StreamUtil stream;

    @Before
    public void startGame() {
        // Every test gets a newly set-up game screen, and the helper is fetched only after that
        // start.
        TestGame.start();
        stream = KYPlatform.stream();
    }

    /**
     * Runs stream.unZip and waits up to five seconds for its result. A null return means no
     * callback came in time, and the caller's .code then throws NullPointerException, which fails
     * the test.
     */
    private ResponseModel<UnZipModel> unZip(String zip, String target) throws InterruptedException {
        final LinkedBlockingQueue<ResponseModel<UnZipModel>> results = new LinkedBlockingQueue<>();
        stream.unZip(zip, target, results::add);
        return results.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Slashes in the name make subfolders that may not exist yet. For example, path("x/y.txt")
     * names root/x/y.txt before x has been created, so the helper under test has to create x
     * itself.
     */
    private String path(String name) {
        return new File(folder.getRoot(), name).getPath();
    }

    @Test
    public void unZipWritesFilesAndFoldersAndSkipsEntriesOutsideTheTarget() throws Exception {
        File zip = folder.newFile("pack.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Each file entry holds its own name as its content, so an extracted file shows which
        // entry it came from: dir/a.txt contains the text dir/a.txt.
        for (String entry : new String[]{"dir/", "dir/a.txt", "b.txt", "../evil.txt"}) {
            out.putNextEntry(new ZipEntry(entry));
            // Entries ending in a slash are directories and get no data.
            out.write(entry.endsWith("/") ? new byte[0] : entry.getBytes());
            out.closeEntry();
        }
        out.close();
        String target = path("out");
        ResponseModel<UnZipModel> result = unZip(zip.getPath(), target);
        assertEquals(ResponseModel.OK, result.code);
        // The result echoes both paths that were given, so a caller can tell which unzip finished.
        assertEquals(zip.getPath(), result.data.getLocalPath());
        assertEquals(target, result.data.getTargetPath());
        assertEquals("dir/a.txt", stream.loadFileContent(target + "/dir/a.txt"));
        assertEquals("b.txt", stream.loadFileContent(target + "/b.txt"));
        // out sits directly in the root, so ../evil.txt would land at root/evil.txt. Its absence,
        // while the call still returns OK, shows that this entry was dropped and the rest were
        // extracted.
        assertFalse(new File(path("evil.txt")).exists());
    }

    @Test
    public void unZipReportsMissingEmptyAndBrokenInput() throws Exception {
        // An empty zip path or an empty target each give NULL_OBJECT. A path that names neither a
        // file nor an asset gives NOT_FILE.
        assertEquals(ResponseModel.NULL_OBJECT, unZip("", path("out")).code);
        assertEquals(ResponseModel.NULL_OBJECT, unZip(CONFIG, "").code);
        assertEquals(ResponseModel.NOT_FILE, unZip(path("none.zip"), path("out")).code);
        // An asset is read when no such file exists; the config holds no zip entries.
        assertEquals(ResponseModel.OK, unZip(CONFIG, path("asset")).code);
        // A zip cut off inside its first entry's data.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Builds a real zip in memory and then keeps only its first 100 bytes. The local header of
        // a.bin takes 35 of them (30 fixed bytes plus a 5-byte name), so the cut falls inside the
        // entry's data and the unzip has to report UNZIP_ERROR.
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("a.bin"));
        // Random bytes barely compress, so the deflated data stays near 1000 bytes and the
        // 100-byte cut always lands inside it. The fixed seed gives the same bytes on every run.
        byte[] data = new byte[1000];
        new Random(1).nextBytes(data);
        zip.write(data);
        zip.close();
        File broken = folder.newFile("broken.zip");
        FileOutputStream out = new FileOutputStream(broken);
        out.write(bytes.toByteArray(), 0, 100);
        out.close();
        assertEquals(ResponseModel.UNZIP_ERROR, unZip(broken.getPath(), path("out")).code);
    }

    @Test
    public void copyFilesAndAssetsCopyWholeTrees() throws Exception {
        // createFile has to make the missing folders src and src/sub. copyFiles then has to
        // recurse to reach sub/b.txt.
        assertTrue(stream.createFile(path("src/a.txt"), "A"));
        assertTrue(stream.createFile(path("src/sub/b.txt"), "B"));
        stream.copyFiles(path("src"), path("dst"));
        assertEquals("A", stream.loadFileContent(path("dst/a.txt")));
        assertEquals("B", stream.loadFileContent(path("dst/sub/b.txt")));

        // copyAssets writes an asset folder out to a real folder. The copy has to read back the
        // same as the asset does.
        stream.copyAssets("fenrelia_config", path("assets"));
        assertEquals(stream.loadFileContent(CONFIG), stream.loadFileContent(path("assets/config")));
        // This guards the equality check above. A missing file and a missing asset both load as an
        // empty string, so without it two absent files would pass as equal.
        assertTrue(stream.loadFileContent(CONFIG).contains("\"product_code\""));
    }

    @Test
    public void createLoadMeasureAndDelete() {
        String file = path("x/y.txt");
        // The text on disk is l, 1, CR, LF, l, 2, which is six bytes. fileLength counts those raw
        // bytes, while loadFileContent returns the lines joined by LF alone.
        assertTrue(stream.createFile(file, "l1\r\nl2"));
        assertEquals("l1\nl2", stream.loadFileContent(file));
        assertEquals(6, stream.fileLength(file));
        assertTrue(stream.exists(file));
        assertTrue(stream.delete(file));
        // A second delete of the same file returns false. Afterwards fileLength gives -1 and
        // loadFileContent gives an empty string instead of throwing.
        assertFalse(stream.delete(file));
        assertEquals(-1, stream.fileLength(file));
        assertEquals("", stream.loadFileContent(file));

        // A leading slash on an asset path is accepted.
        assertTrue(stream.existsInAssets("/" + CONFIG));
        assertFalse(stream.existsInAssets("fenrelia_config/none"));
        // With no file at this path, the length is taken from the asset.
        assertTrue(stream.fileLength(CONFIG) > 0);

        // mkdir creates all three nested levels in one call.
        assertTrue(stream.mkdir(path("tree/a/b")));
        assertTrue(stream.createFile(path("tree/a/b/c.txt"), "c"));
        // Deletes the folder together with everything under it, here two levels deep. An empty
        // path returns false.
        assertTrue(stream.deleteDirWihtFile(path("tree")));
        assertFalse(stream.exists(path("tree")));
        assertFalse(stream.deleteDirWihtFile(""));
    }

    @Test
    public void externalFilesLiveUnderExternalStorage() {
        // The relative name is resolved against Environment.getExternalStorageDirectory(), and the
        // folder ky is created on the way.
        assertTrue(stream.createExternalFile("ky/e.txt", "E"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ky/e.txt").isFile());
        assertEquals("E", stream.loadExternalFileContent("ky/e.txt"));
        // A missing external file reads as an empty string.
        assertEquals("", stream.loadExternalFileContent("ky/none.txt"));
    }

    @Test
    public void writablePathNeedsTheStoragePermissions() {
        // Before any permission is granted, the writable path equals the shared storage path.
        assertEquals(stream.getShareStoragePath(), stream.getWritablePath());
        // Grants both storage permissions to the Robolectric application, after which
        // getWritablePath moves to a folder under external storage.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        String path = stream.getWritablePath();
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/FENRELIA/com.fenrelia.layapub1", path);
        // Nothing else in the test creates this folder, so getWritablePath itself must have made
        // it.
        assertTrue(new File(path).isDirectory());
    }
}
