/*
 * Downloads face-effect zip resources and unpacks each into its own directory under
 * FaceResourceLoader.getFaceDir(), named by its id. onHandleIntent builds the work list from
 * intent extras in one of three ways. It takes one Myotee by id, or a list of gift ids to reload,
 * or else all faceu gifts that have no directory on disk yet. downloadAndUnzip then processes the
 * items in order and sends a progress broadcast after each successful unzip. Gift items are also
 * recorded in shared preferences, and the full id list is then uploaded. finishedCount and
 * totalCount are instance fields that onHandleIntent and downloadAndUnzip share.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.chest.FaceuGiftLoader;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.models.Myotee;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadFaceUZipService extends IntentService {

    /**
     * Counts successful unzips and, with totalCount, drives the percentage in each progress
     * broadcast.
     */
    private int finishedCount = 0;
    private int totalCount;
    private boolean singleDownload = false;
    private boolean reloadFailed = false;
    /**
     * Set at the start of each intent; downloadAndUnzip and collectGiftsByIds read it, so it must
     * be assigned before they run.
     */
    String saveDir;
    /**
     * Both models serve only as handles for database queries.
     */
    private Myotee myoteeModel = new Myotee();
    private GiftV3 giftModel = new GiftV3();

    public LoadFaceUZipService() {
        super("LoadFaceUZipService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        saveDir = FaceResourceLoader.getFaceDir();
        List<UnzipItem> list = new ArrayList<UnzipItem>();
        // The "single_download" extra takes precedence; "reload_failed" is read only when it is
        // false.
        singleDownload = intent.getBooleanExtra("single_download", false);
        if (singleDownload) {
            addSingleItem(intent, list);
        } else {
            reloadFailed = intent.getBooleanExtra("reload_failed", false);
            if (reloadFailed) {
                collectGiftsByIds(intent.getStringArrayListExtra("reload_failed_ids"), list);
            } else {
                collectFaceuItems(list);
            }
        }
        // An empty list, such as when every faceu directory already exists, does no downloading at
        // all.
        if (list.size() > 0) {
            totalCount = list.size();
            List<String> back = new ArrayList<String>();
            List<Integer> failIds = new ArrayList<Integer>();
            for (Iterator<UnzipItem> iterator = list.iterator(); iterator.hasNext();) {
                UnzipItem unzipItem = iterator.next();
                String result = downloadAndUnzip(unzipItem);
                // An empty result is the failure signal from downloadAndUnzip, and the item's id
                // is collected in failIds.
                if (TextUtils.isEmpty(result)) {
                    failIds.add(unzipItem.id);
                }
            }
            if (back.size() > 0 && MyApplication.isLoggedIn()) {
                for (Integer failId : failIds) {
                    FaceuGiftLoader.logFaceuFailed(MyApplication.getCurrentUser().getUserId(), (int) failId, 0);
                }
            }
        }
    }

    String downloadAndUnzip(UnzipItem unzipItem) {
        // Download URL: the resource address followed by the item's resource path.
        String address = AppConstants.resourceAddress + unzipItem.resourcePath;
        try {
            File zipFile = File.createTempFile("myotee", null);
            FaceResourceLoader.downloadFile(address, zipFile);
            // Unpacks into saveDir/<fileName>, and fileName is the item id, so gift 42 lands in a
            // directory named "42".
            boolean unzipSuccess = FaceResourceLoader.unzipFile(zipFile, new File(saveDir + File.separator + unzipItem.fileName));
            if (unzipSuccess) {
                Logger.debug("LoadFaceUZipService", " unzip sucess : " + unzipItem.fileName);
                finishedCount++;
                Intent intent = new Intent("action_download_progress");
                // Integer percent, with the multiply done before the divide so it is not truncated
                // to 0: 1 of 3 done gives 33, and 3 of 3 gives 100.
                intent.putExtra("download_progress", finishedCount * 100 / totalCount);
                intent.putExtra("download_faceu_id", unzipItem.id);
                LocalBroadcastManager.getInstance(LoadFaceUZipService.this).sendBroadcast(intent);

                // Set for gift items only; a single Myotee download is not recorded.
                if (unzipItem.recordOnSuccess) {
                    recordUnzipSuccess(unzipItem);
                }
                zipFile.delete();
                return unzipItem.fileName;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached when the unzip reports failure or any step throws.
        return "";
    }

    void addSingleItem(Intent intent, List<UnzipItem> unzipItems) {
        // When the id extra is missing it defaults to 0, and if no Myotee matches, nothing is
        // queued.
        int myoteeId = intent.getIntExtra("single_download_id", 0);
        Myotee myotee = myoteeModel.queryByGiftId(LoadFaceUZipService.this, myoteeId);

        if (myotee != null) {
            UnzipItem item = new UnzipItem();
            item.id = myotee.getMyoteeId();
            item.resourcePath = myotee.getResource();
            item.fileName = myotee.getMyoteeId() + "";
            unzipItems.add(item);
        }
    }

    /**
     * Turns every faceu gift into an item. It queues all of them when the face directory is
     * missing or empty, or else only those without a directory of the same name. Directory entries
     * that match no gift are then deleted.
     */
    void collectFaceuItems(List<UnzipItem> unzipItems) {
        List<GiftV3> faceus = giftModel.queryFaceuGift(LoadFaceUZipService.this);

        if (faceus != null && faceus.size() >= 1) {

            ArrayList<UnzipItem> faceuLastMatch = new ArrayList<UnzipItem>();

            for (int i = 0; i < faceus.size(); i++) {
                UnzipItem item = new UnzipItem();
                GiftV3 myotee = faceus.get(i);
                item.id = myotee.getGid();
                item.resourcePath = myotee.getRes();
                item.fileName = String.valueOf(item.id);
                item.recordOnSuccess = true;
                faceuLastMatch.add(item);
            }
            faceus.clear();


            String dirName = FaceResourceLoader.getFaceDir();
            File dir = new File(dirName);
            if (!dir.exists()) {
                dir.mkdirs();
                unzipItems.addAll(faceuLastMatch);
            } else {
                // list() returns null when the directory cannot be read; that case, like an empty
                // directory, queues every item.
                String[] faces = dir.list();
                if (faces == null || faces.length < 1) {
                    unzipItems.addAll(faceuLastMatch);
                } else {
                    // For example, with gifts 5, 6 and 7 and directory entries "5" and "9", items
                    // 6 and 7 are queued and "9" is marked for deletion below.
                    for (Iterator<UnzipItem> iterator = faceuLastMatch.iterator(); iterator.hasNext();) {
                        UnzipItem item = iterator.next();
                        boolean exist = false;
                        for (String name : faces) {
                            if (name.equals(item.fileName)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            unzipItems.add(item);
                        }
                    }
                }

                List<String> discarded = new ArrayList<String>();
                for (String name : faces) {
                    boolean needNotDel = false;
                    for (UnzipItem item : faceuLastMatch) {
                        if (name.equals(item.fileName)) {
                            needNotDel = true;
                            break;
                        }
                    }
                    if (!needNotDel) {
                        discarded.add(name);
                    }
                }
                // Each delete is tried on its own, so one failure is logged and the rest still
                // run.
                for (Iterator<String> iterator = discarded.iterator(); iterator.hasNext();) {
                    try {
                        FaceResourceLoader.deleteRecursively(new File(iterator.next()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Removes any existing directory for each id so the reload starts from nothing, then queues
     * the stored gift for each id. The "reload_failed_ids" extra must be present, since a null
     * list throws at the first loop.
     */
    void collectGiftsByIds(List<String> blankIds, List<UnzipItem> unzipItems) {
        for (Iterator<String> iterator = blankIds.iterator(); iterator.hasNext();) {
            String id = iterator.next();
            File file = new File(saveDir + File.separator + id);
            if (file.exists()) {
                try {
                    FaceResourceLoader.deleteRecursively(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        List<GiftV3> mrs = null;

        String[] ids = new String[blankIds.size()];

        for (int i = 0; i < blankIds.size(); i++) {
            ids[i] = blankIds.get(i);
        }

        // If the query throws, the list is cleared and nothing is queued.
        try {
            mrs = giftModel.queryByGids(this, ids);
        } catch (Exception e) {
            e.printStackTrace();
            unzipItems.clear();
        }

        if (mrs != null) {
            for (GiftV3 giftV3 : mrs) {
                UnzipItem item = new UnzipItem();
                item.resourcePath = giftV3.getRes();
                item.id = giftV3.getGid();
                item.fileName = String.valueOf(item.id);
                item.recordOnSuccess = true;
                unzipItems.add(item);
            }
        }
    }

    /**
     * Keeps successful gift ids in one comma-separated preference with a trailing comma: "5,6,"
     * becomes "5,6,7," after 7. split drops the trailing empty piece, and an id already in the
     * list returns early with no write and no upload.
     */
    void recordUnzipSuccess(UnzipItem unzipItem) {
        String groups[] = null;
        SharedPreferences pre = getSharedPreferences("faceu_ids", MODE_PRIVATE);
        String faceuIds = pre.getString("unzip_success_faceu_gift_ids", "");
        if (!TextUtils.isEmpty(faceuIds)) {
            groups = faceuIds.split(",");
            if (groups != null && groups.length > 0) {
                for (String id : groups) {
                    if ((unzipItem.id + "").equals(id)) {
                        // 重复记录
                        return;
                    }
                }
            }
        }
        faceuIds = faceuIds + unzipItem.id + ",";
        // commit() writes at once, so the next item's check reads the updated list.
        getSharedPreferences("faceu_ids", MODE_PRIVATE).edit().putString("unzip_success_faceu_gift_ids", faceuIds).commit();
        if (MyApplication.isLoggedIn()) {
            // The whole stored list is uploaded, not just the new id, along with the room id from
            // the user's host info.
            HttpRequestUtil.load(RequestFactory.uploadFaceuGiftIds(LoadFaceUZipService.this, MyApplication.getCurrentUser().getHostInfo().getRoomId(), faceuIds));
        }
    }

    /**
     * One download job: the id for broadcasts and records, the resource path to fetch, the target
     * directory name, and whether a success is recorded.
     */
    static class UnzipItem {
        int id;
        String resourcePath;
        boolean recordOnSuccess;
        String fileName;
    }
}
