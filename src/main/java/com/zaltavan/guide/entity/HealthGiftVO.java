/*
 * A plain holder for an id, two picture strings, an int flag and a message, each read and written
 * through a getter and setter pair. Nothing is annotated, and no getter checks or changes the
 * stored values.
 */
package com.zaltavan.guide.entity;

public class HealthGiftVO {

    private int id;
    private String btnPic;
    private String layerPic;
    /**
     * An int rather than a boolean, and nothing here limits which values it may hold.
     */
    private int isLayer;
    private String message;

    public String getBtnPic() {
        return btnPic;
    }

    public int getId() {
        return id;
    }

    public int getIsLayer() {
        return isLayer;
    }

    public String getLayerPic() {
        return layerPic;
    }

    public String getMessage() {
        return message;
    }


    public void setBtnPic(String btnPic) {
        this.btnPic = btnPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLayer(int isLayer) {
        this.isLayer = isLayer;
    }

    public void setLayerPic(String layerPic) {
        this.layerPic = layerPic;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
