/*
 * Tests the picture flows started from the game screen. ImageCropper reports through its static
 * openGalleryCallback, which the setup points at a list of "state:path" strings. ImageUtil and
 * KyCropActivity report through the game's callback instead. Picking and capturing are played back
 * by receiving activity results for the intents the game started, so each test's next() calls
 * follow the chain of pick, camera and crop requests. Images are real files written in the
 * temporary folder.
 */
package com.fenrelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.fenrelia.crop.ImageCropper;
import com.fenrelia.crop.ImageUtil;
import com.fenrelia.crop.KyCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import demo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Picture pick and crop from the started game screen: ImageCropper's system crop flow, and
 * ImageUtil with KyCropActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        // FileProvider keeps each authority's folders for the JVM, and each test has its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        game = TestGame.start();
        // The callback is static, so it is reassigned before every test to that test's own list.
        ImageCropper.openGalleryCallback = (state, path) -> results.add(state + ":" + path);
    }

    private File picture(String name, int width, int height) throws Exception {
        return TestGame.picture(folder.newFile(name), width, height);
    }

    /**
     * Returns and removes the next activity started for a result, so each call moves one step
     * along the chain.
     */
    private IntentForResult next() {
        return shadowOf(game).getNextStartedActivityForResult();
    }

    @Test
    public void albumPickIsCroppedAndReported() throws Exception {
        ImageCropper.requestAlbum(game);
        IntentForResult pick = next();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ImageCropper.ALBUM_REQUEST_CODE, pick.requestCode);

        Uri image = Uri.fromFile(picture("small.png", 20, 10));
        // The picked file comes back as the result's data and leads straight to a crop request on
        // the same address, which writes to ImageCropper.imagePath.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        IntentForResult crop = next();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(image, crop.intent.getData());
        assertEquals(ImageCropper.CROP_REQUEST_CODE, crop.requestCode);
        assertEquals(Uri.parse("file:///" + ImageCropper.imagePath), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A successful crop reports state 0 with that path.
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("0:" + ImageCropper.imagePath), results);
    }

    @Test
    public void cameraAskedForAndTooLargeImagesRefused() throws Exception {
        ImageCropper.requestCamera(game);
        IntentForResult camera = next();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(ImageCropper.CAMERA_REAR_REQUEST_CODE, camera.requestCode);
        // Android 7 and later refuse to hand file:// addresses to the camera and the cropper.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output is a content address, not a file one.
        assertEquals("content", output.getScheme());
        // Writes the picture where the camera would. An OK result with no data then starts a crop
        // on that same content address.
        TestGame.picture(new File(ImageCropper.imagePath), 20, 10);
        shadowOf(game).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(output, next().intent.getData());

        File large = folder.newFile("large.png");
        // A 4097x4096 image is refused with state -2 and an empty path; a one-bit image keeps the
        // file small.
        ImageIO.write(new BufferedImage(4097, 4096, BufferedImage.TYPE_BYTE_BINARY), "png", large);
        ImageCropper.requestAlbum(game);
        shadowOf(game).receiveResult(next().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
        // There is only one entry because the camera's crop request is never answered, so it
        // reports nothing.
        assertEquals(Arrays.asList("-2:"), results);
    }

    /**
     * The last argument names the 200x100 source file. One argument uses the single-listener
     * overload, and two use the other one.
     */
    private JSONObject crop(String... listener) throws Exception {
        Uri source = Uri.fromFile(picture(listener[listener.length - 1] + ".png", 200, 100));
        if (listener.length == 1) {
            ImageUtil.getInstance().startUCrop(game, source, listener[0]);
        } else {
            ImageUtil.getInstance().startUCrop(game, source, listener[0], listener[1]);
        }
        IntentForResult start = next();
        assertEquals(712030, start.requestCode);
        // Setting up KyCropActivity with the request intent crops at once and finishes with
        // RESULT_OK, and the result lands in the last callback.
        KyCropActivity cropper = Robolectric.buildActivity(KyCropActivity.class, start.intent).setup().get();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        return new JSONObject(new JSONObject(TestGame.lastCallback()).getString("data"));
    }

    @Test
    public void startUCropCropsToSizeAndWritesTheFileType() throws Exception {
        String jpg = new File(folder.getRoot(), "head.jpg").getPath();
        // Target is 60x40 as jpg, at most 3 KB, at the given path.
        ImageUtil.getInstance().init(game, new int[]{60, 40}, jpg, "jpg", 3, "0");
        JSONObject result = crop("onHead");
        assertEquals(1, result.getInt("result"));
        assertEquals(jpg, result.getString("filePaths"));
        assertEquals("onHead", result.getString("listener"));
        Bitmap written = BitmapFactory.decodeFile(jpg);
        // The written image has the target's 3:2 ratio rather than the source's 2:1.
        assertTrue(written.getWidth() <= 60 && written.getWidth() * 2 == written.getHeight() * 3);
        assertTrue(new File(jpg).length() <= 3 * 1024);
        // JPEG files start with the bytes FF D8.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Files.readAllBytes(new File(jpg).toPath()), 2));

        // Without a path the png overload writes to its output file in the cache folder.
        ImageUtil.getInstance().init(game, new int[]{30, 30}, "", "png", 100, "0");
        result = crop("unused", "onPerson");
        String png = result.getString("filePaths");
        assertTrue(png, png.startsWith(game.getCacheDir().getPath()) && png.endsWith(".png"));
        // With two listeners, the second one is the one reported.
        assertEquals("onPerson", result.getString("listener"));
        assertEquals(30, BitmapFactory.decodeFile(png).getWidth());
        // PNG files start with the byte 0x89 followed by "PNG".
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(new File(png).toPath()), 4));
    }

    @Test
    public void choosePhotoAndCameraStartTheSystemPickers() {
        ImageUtil.getInstance().choicePhoto(game);
        IntentForResult album = next();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(20001, album.requestCode);

        ImageUtil.getInstance().choiceCamera(game);
        IntentForResult camera = next();
        assertEquals(20002, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output goes through the app's file provider authority and its camera folder.
        assertEquals("content://com.fenrelia.layapub1.KUYOUFILEPROVIDER/camera/output_image.jpg", output.toString());
    }
}
