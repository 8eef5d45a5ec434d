/*
 * Holds one camera note image record: its id, type, image file name, owning user note id, update
 * time, device and sync status, all stored and returned through plain accessors.
 */
package com.cyvitec.lib_net.bean.user_data;

/**
 * @ClassName CameraNoteBean
 * @Description 相机笔记内容
 */
public class CameraNoteBean {
    /**
     * "Id": 1,
     * "Type": 1,
     * "Image": "1562489291155.jpg",
     * "UserNoteId": 3,
     * "UpdatedTime": 1562489291155,
     * "Device": 1
     */
    private int Id;
    private int Type;
    private String Image;
    private int UserNoteId;
    /**
     * Kept as a String although the sample record above shows a number, unlike the long
     * UpdatedTime in CollectQstsBean and ExamNoteBean.
     */
    private String UpdatedTime;
    private int Device;
    /**
     * Not part of the sample record above; it stays 0 unless input or setSync supplies it.
     */
    private int Sync;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getUserNoteId() {
        return UserNoteId;
    }

    public void setUserNoteId(int userNoteId) {
        UserNoteId = userNoteId;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        UpdatedTime = updatedTime;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public int getSync() {
        return Sync;
    }

    public void setSync(int sync) {
        Sync = sync;
    }
}
