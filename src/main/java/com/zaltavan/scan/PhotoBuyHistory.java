package com.zaltavan.scan;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 拍照购历史记录: the uploaded photos grouped by upload date, as queryPaiZhaoGouHistory answers.
 */
@Keep
public class PhotoBuyHistory implements Serializable {

    @Expose
    private List<PhotoBuyList> paiZhaoGouList;

    public List<PhotoBuyList> getPaiZhaoGouList() {
        return paiZhaoGouList;
    }

    @Keep
    public static class PhotoBuyList implements Serializable {
        @Expose
        private String uploadDate;
        @Expose
        private List<ImageInfo> imageInfo;

        public String getUploadDate() {
            return uploadDate;
        }

        public List<ImageInfo> getImageInfo() {
            return imageInfo;
        }

        /** One uploaded photo: its history id and address; a grid cell of the history screen. */
        @Keep
        public static class ImageInfo implements MultiItemEntity, Serializable {
            @Expose
            public String id;
            @Expose
            public String url;

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
