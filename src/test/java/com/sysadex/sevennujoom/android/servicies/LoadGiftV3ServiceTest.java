/*
 * Checks that the app's background loader services fetch data from a local server seeded from one
 * JSON file and store it where the app reads it back: database tables, a stored string list, a
 * goods repository and files on disk. One server is started before the class's tests and stopped
 * after them, so both tests reach the same server. The first test logs in, opens the home, then
 * runs each loader in turn and reads back what it stored. The second logs a host in on the home
 * and waits for the unzip service to write files into a relative folder, which an after-each hook
 * deletes.
 */
package com.sysadex.sevennujoom.android.servicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.CarV3;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.models.VipPrivilege;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.server.StandInServer;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadGiftV3ServiceTest {

    /**
     * Set once in startServer and stopped in stopServer; every login and loader in this class
     * talks to this one instance.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The folder that UnzipFaceModelService names: relative, so under the working folder here. */
    private static final File FACE_MODELS = new File("sdcard/fission/FaceModels");

    @After
    public void dropFaceModels() {
        // Deletes the file first and then the folders from innermost to outermost, because
        // File.delete removes a folder only when it is empty; for example README.txt, then
        // FaceModels, fission and sdcard. An entry that is missing or still holds other files just
        // makes delete return false.
        for (File file : new File[]{new File(FACE_MODELS, "README.txt"), FACE_MODELS, FACE_MODELS.getParentFile(), FACE_MODELS.getParentFile().getParentFile()}) {
            file.delete();
        }
    }

    /** Runs the service with the intent that its starter (a screen the test does not open) puts. */
    private static void run(Class<? extends IntentService> service) {
        // The Robolectric controller calls onCreate, hands the one intent to the service on this
        // thread, then calls onDestroy, so the loader's handling of the intent has finished when
        // this returns.
        Robolectric.buildIntentService(service, new Intent(RuntimeEnvironment.getApplication(), service)).create().handleIntent().destroy();
    }

    /** Job 5: the background loaders store what the server gives: hot pictures, fan levels, faces, gifts, badges, cars, VIP privileges and goods. */
    @Test
    public void loadersStoreWhatTheServerGives() throws Exception {
        // Application context used by every queryAll and file check below.
        Context app = RuntimeEnvironment.getApplication();
        AppRun.login("demo@example.com", "demo1234");
        AppRun.home();
        // The flow so far must have started the hot-resource check exactly once, as counted by
        // runServices.
        assertEquals("the splash starts it", 1, AppRun.runServices(CheckHotResource.class));
        List<String> hot = CheckHotResource.loadStringList(app, "check_hot_png_arr");
        assertEquals(hot.toString(), 3, hot.size());
        // URI.create and new File(URI) accept only an absolute file URI, so the stored entry must
        // be a local file path that also exists, not just a server link.
        assertTrue(hot.get(0), hot.get(0).endsWith("/heart/heart_red.png") && new File(URI.create(hot.get(0))).isFile());
        // Retried by eventually, so the fan levels may arrive after this line is reached; level 2
        // must be named "Big fan".
        AppRun.eventually(() -> assertEquals("Big fan", FansLevelLoader.getFansLevel(2).getN()));
        assertEquals("the home starts it", 1, AppRun.runServices(LoadAllFaceService.class));
        List<FaceModel> faces = new FaceModel().queryAll(app);
        assertEquals("[smile]", faces.get(0).getCode());

        // No screen opened here starts the gift loader, so the test runs it directly.
        run(LoadGiftV3Service.class);
        List<String> names = new ArrayList<>();
        for (GiftV3 gift : new GiftV3().<GiftV3>queryAll(app)) {
            names.add(gift.getName());
        }
        // An exact list in queryAll's order, so an extra, missing or reordered gift fails.
        assertEquals("[Rose, Heart, Castle]", names.toString());
        run(LoadBadgeService.class);
        names.clear();
        for (Badge badge : new Badge().<Badge>queryAll(app)) {
            names.add(badge.getName());
        }
        assertEquals("[Star host, VIP]", names.toString());
        run(LoadCarsService.class);
        CarV3 car = new CarV3().queryByCarId(app, "1");
        // Car "1" needs a script path that resolves to an existing local file and the animation
        // name "red".
        assertTrue(car.getJsPath(), new File(URI.create(car.getJsPath())).isFile() && "red".equals(car.getAnimName()));
        run(LoadAllVipPrivilegeService.class);
        names.clear();
        for (VipPrivilege privilege : new VipPrivilege().<VipPrivilege>queryAll(app)) {
            // Appends " VIP" and " SVIP" when the flags equal 1; for example, a privilege with
            // isVip 1 and isSvip 0 gives "VIP badge VIP".
            names.add(privilege.getName(app) + (privilege.getIsVip() == 1 ? " VIP" : "") + (privilege.getIsSvip() == 1 ? " SVIP" : ""));
        }
        assertEquals("[VIP badge VIP, Entrance SVIP]", names.toString());
        run(LoadGoodsService.class);
        names.clear();
        for (StoreGoods goods : StoreGoodsRepository.getInstance().getVisibleGoods()) {
            names.add(goods.getId() + " " + goods.getName());
        }
        // Uses contains, so the other visible goods and their order do not matter.
        assertTrue(names.toString(), names.contains("11 VIP month") && names.contains("12 SVIP month"));
    }

    /** Job 5: a host who logs in while the drawer home shows gets FaceModels.zip unzipped into the service's folder. */
    @Test
    public void hostOnTheHomeGetsTheFaceModels() throws Exception {
        AppRun.home();
        AppRun.login("layla@example.com", "layla123");
        // A one-element array, because a lambda may only capture effectively final locals and the
        // count must grow across polls.
        int[] started = new int[1];
        // Adds each poll's starts to the running total and stops polling once the total is above
        // 0.
        AppRun.waitFor("the home starting it for a host", () -> (started[0] += AppRun.runServices(UnzipFaceModelService.class)) > 0);
        // The total across all polls must be 1, so a second start of the service fails the test.
        assertEquals("the home starts it once", 1, started[0]);
        assertTrue("unzipped into " + FACE_MODELS.getAbsolutePath(), new File(FACE_MODELS, "README.txt").isFile());
    }
}
