/*
 * Keeps short-video drafts on disk in three folders under the socket resource root: one
 * Java-serialized DraftInfo per draft, one JPEG per draft, and a JSON list of DraftEntry
 * summaries. Draft files and images are named by the draft's timestamp, and each list entry points
 * to them through the same timestamp. DataAction loads the list once into draftList, changes that
 * cached list in memory, and rewrites the whole JSON file after each change. draftInfo holds a
 * DraftInfo and is set back to null by resetDraftInfo.
 */
package com.sysadex.sevennujoom.shortvideo.draft

import com.alibaba.fastjson.JSON
import com.sysadex.sevennujoom.android.constant.MyApplication
import com.sysadex.sevennujoom.android.util.storage.SocketResDirUtil
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEntry
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object DraftManager {

    /**
     * Shared draft object that resetDraftInfo clears to null.
     */
    var draftInfo: DraftInfo? = null

    /**
     * Cached summaries. Null means not yet loaded, and getDraftList fills it on first use.
     */
    var draftList: MutableList<DraftEntry>? = null

    /**
     * The list file sits here, named by MyApplication.getStorageKey(1) plus the list postfix, so
     * each storage key gets its own list file.
     */
    var draftListPath = SocketResDirUtil.getRootDir() + "/list/"

    var draftListPostfix = ".list"

    var draftPath = SocketResDirUtil.getRootDir() + "/draft/"

    var draftPostfix = ".draft"

    var imgPath = SocketResDirUtil.getRootDir() + "/img/"

    var imgPostfix = ".jpg"

    fun resetDraftInfo(){
        this.draftInfo = null
    }

    /**
     * Runs on first access to the object, so the three folders exist before any read or write.
     */
    init {
        createDir(draftListPath)
        createDir(draftPath)
        createDir(imgPath)
    }

    /**
     * mkdirs also creates missing parent folders. Its boolean result is ignored.
     */
    fun createDir(path: String) {
        val files = File(path)
        if (!files.exists()) {
            files.mkdirs()
        }
    }

    object DataAction : IDraftDataAction {
        /**
         * Returns the cached list if there is one. Otherwise a missing file gives a new empty
         * ArrayList, and an existing file is parsed from JSON.
         */
        override fun getDraftList(): MutableList<DraftEntry>? {
            if (DraftManager.draftList == null) {
                val draftListFile = File(draftListPath, MyApplication.getStorageKey(1) + draftListPostfix)
                //还没有草稿列表文件 - 返回空列表
                if (!draftListFile.exists()) {
                    DraftManager.draftList = ArrayList()
                } else {
                    val str = read()
                    DraftManager.draftList = JSON.parseArray<DraftEntry>(str, DraftEntry::class.java)
                }
            }
            return DraftManager.draftList
        }

        override fun getDraft(draftFilePath: String): DraftInfo? {
            return deserialization(draftFilePath)
        }

        /**
         * Writes the draft object first, then updates the summaries. With a draftEntry, it edits
         * the cached entry that has the same timestamp. Without one, it adds a new entry.
         */
        override fun save(draftInfo: DraftInfo, draftEntry: DraftEntry?) {
            val draftDir = File(draftPath)
            if (!draftDir.exists()){
                draftDir.mkdir()
            }
            serialization(draftInfo)
            //修改草稿
            if (draftEntry != null) {
                DraftManager.draftList?.forEach {
                    // Matching is done by timestamp, so the passed entry does not have to be the
                    // same object as the cached one.
                    if (it.draftInfoTimestamp == draftEntry.draftInfoTimestamp) {
                        it.topic = draftInfo.title
                        it.musicName = draftInfo.draftMusic.name
                        it.chellenge = draftInfo.draftChallenge.text
                    }
                }


                //添加草稿
            } else {
                val itemDraftEntry = DraftEntry(
                    draftInfo.timeStamp,
                    draftInfo.draftMusic.name,
                    draftInfo.title,
                    draftInfo.draftChallenge.text
                )
                // Loads the saved list first, so the new entry is added to it instead of replacing
                // it.
                if (DraftManager.draftList == null) {
                    DraftManager.draftList = getDraftList()
                }
                // Index 0 keeps the newest draft at the front.
                DraftManager.draftList?.add(0, itemDraftEntry)
            }


            // The whole list is serialized and replaces the old list file.
            var str = JSON.toJSONString(DraftManager.draftList)
            write(str)
        }

        /**
         * Removes the draft's object file and image, then every cached entry that has its
         * timestamp.
         */
        override fun delete(draftEntry: DraftEntry) {
            val draftFile = File(draftPath, draftEntry.draftInfoTimestamp.toString() + draftPostfix)
            if (draftFile.exists()) {
                draftFile.delete()
            }
            val draftImg = File(imgPath, draftEntry.draftInfoTimestamp.toString() + imgPostfix)
            if (draftImg.exists()) {
                draftImg.delete()
            }
            DraftManager.draftList?.let { list ->
                var i = 0
                while (i < list.size) {
                    val entry = list[i]
                    if (draftEntry.draftInfoTimestamp == (entry.draftInfoTimestamp)) {
                        list.remove(entry)
                        val str = JSON.toJSONString(DraftManager.draftList)
                        write(str)
                        // This cancels the i++ below, so the element that moved into slot i is
                        // checked too. For example, in [A, A, B] with A matching, removing at 0
                        // sets i back to 0, the second A is removed, then B is checked. The file
                        // is rewritten after each removal.
                        i--
                    }
                    i++
                }
            }
        }

        /**
         * Deletes the files of each cached entry, then the list file. Because that file is gone,
         * resetting to null and calling getDraftList leaves an empty list.
         */
        override fun clear() {
            DraftManager.draftList?.forEach {
                val draftFile = File(draftPath, it.draftInfoTimestamp.toString() + draftPostfix)
                if (draftFile.exists()) {
                    draftFile.delete()
                }
                val draftImg = File(imgPath, it.draftInfoTimestamp.toString() + imgPostfix)
                if (draftImg.exists()) {
                    draftImg.delete()
                }
            }
            val draftListFile = File(draftListPath + MyApplication.getStorageKey(1) + draftListPostfix)
            if (draftListFile.exists()) {
                draftListFile.delete()
            }
            DraftManager.draftList = null
            DraftManager.draftList = getDraftList()
        }

        /**
         * 对象序列化
         */
        fun serialization(draftInfo: DraftInfo): String {
            var oos: ObjectOutputStream? = null
            // The name is the timestamp plus ".draft", so timestamp 42 gives "42.draft". Only this
            // name is returned, not the full path.
            val filePath = File(draftPath, draftInfo.timeStamp.toString() + draftPostfix)
            try {
                if (!filePath.exists()) {
                    filePath.createNewFile()
                }
                oos = ObjectOutputStream(FileOutputStream(filePath))
                oos.writeObject(draftInfo)
            } catch (e: IOException) {
                // Write errors are only printed, and the file name is still returned.
                e.printStackTrace()
            } finally {
                try {
                    oos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return filePath.name
        }

        /**
         * 对象反序列化
         */
        fun deserialization(filePath: String): DraftInfo? {
            var ois: ObjectInputStream? = null
            try {
                ois = ObjectInputStream(FileInputStream(filePath))
                return ois.readObject() as DraftInfo
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    ois?.close()

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return null
        }

        /**
         * 读取文本文件
         */
        fun read(filePath: String = draftListPath + MyApplication.getStorageKey(1) + draftListPostfix): String {
            val stringBuilder = StringBuilder()
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(filePath))
                var line: String? = reader.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return stringBuilder.toString()
            }
        }

        /**
         * 写入文本文件
         */
        fun write(content: String, filePath: String = draftListPath + MyApplication.getStorageKey(1) + draftListPostfix) {
            try {
                val file = File(filePath)
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val write = FileWriter(filePath, true)
                write.write(content)
                write.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }
}
