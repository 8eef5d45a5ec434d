/*
 * Keeps a short list of note-move records in Hawk under one key, each pairing a key string with a
 * map. addMoveRecord skips keys already stored and drops the oldest entry once ten are held. The
 * getters reload the list on every call and pick maps by index, in stored order or newest first,
 * or return all keys. clearAllMoveRecords puts null under the key.
 */
package com.cyvitec.note.util;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NoteMoveRecordDAO {

    public static class NoteMoveRecordBean{
        public String key;
        public Map<String, String> map;
        public NoteMoveRecordBean(String key, Map<String, String> map){
            this.key = key;
            this.map = map;
        }
    }

    private static String NOTE_MOVE_RECORDS = "NOTE_MOVE_RECORDS";

    //添加移动记录
    public static void addMoveRecord(String keyName, Map<String, String> map){
        // Falls back to a new empty list when Hawk has nothing under the key.
        List<NoteMoveRecordBean> mList = Hawk.get(NOTE_MOVE_RECORDS, new ArrayList<>());
        if(mList != null && mList.size() > 0){
            for (NoteMoveRecordBean noteMoveRecordBean : mList){
                // Only the key is compared, so a repeated key with a different map leaves the
                // stored map unchanged.
                if(noteMoveRecordBean.key.equals(keyName)){
                    //存在记录的时候，不继续添加此次记录
                    return;
                }
            }
        }
        // Caps the list at ten. With ten stored, index 0 (the oldest) is removed before appending,
        // so the eleventh distinct key evicts the first.
        if(mList.size()>=10){
            mList.remove(0);
        }
        mList.add(new NoteMoveRecordBean(keyName, map));
        Hawk.put(NOTE_MOVE_RECORDS, mList);
        Logger.d("notemovedao", "addMoveRecord: 本地存储移动记录信息 "+keyName+" - "+map);
    }


    public static List<Map<String, String>> getSelectMaps(List<Integer> selectIndexList){
        List<NoteMoveRecordBean> mList = Hawk.get(NOTE_MOVE_RECORDS, new ArrayList<>());
        List<Map<String, String>> maps = new ArrayList<>();
        // Indexes count from the oldest record. An index outside the list throws
        // IndexOutOfBoundsException.
        for (int i : selectIndexList){
            maps.add(mList.get(i).map);
        }
        Logger.d("notemovedao", "getSelectMaps: "+maps.toString());
        return maps;
    }

    public static List<Map<String, String>> getSelectMapsDesc(List<Integer> selectIndexList){
        List<NoteMoveRecordBean> mList = Hawk.get(NOTE_MOVE_RECORDS, new ArrayList<>());
        List<Map<String, String>> maps = new ArrayList<>();
        // Reversing puts the newest record at index 0: with A, B, C stored, index 0 selects C's
        // map. Nothing is put back to Hawk here.
        Collections.reverse(mList);
        for (int i : selectIndexList){
            maps.add(mList.get(i).map);
        }
        Logger.d("notemovedao", "getSelectMaps: "+maps.toString());
        return maps;
    }


    public static List<String> getAllMoveRecords(){
        List<NoteMoveRecordBean> mList = Hawk.get(NOTE_MOVE_RECORDS, new ArrayList<>());
        List<String> strList = new ArrayList<>();
        // Keys come out oldest first, the same order getSelectMaps indexes.
        for (NoteMoveRecordBean bean : mList){
            strList.add(bean.key);
        }
        Logger.d("notemovedao", "getAllMoveRecords: "+strList.toString());
        return strList;
    }

    public static void clearAllMoveRecords(){
        Hawk.put(NOTE_MOVE_RECORDS, null);
    }

}
