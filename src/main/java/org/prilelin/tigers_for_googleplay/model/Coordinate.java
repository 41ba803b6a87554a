package org.prilelin.tigers_for_googleplay.model;

/**
 * 位置情報モデル.
 *
 */
public final class Coordinate
{
    /** 緯度. */
    private double latitude;
    
    /** 経度. */
    private double longitude;
    
    /** 写真枚数. */
    private int photoCount;

    /**
     * 緯度を取得します。
     * @return 緯度
     */
    public final double getLatitude() {
        return this.latitude;
    }
    
    /**
     * 緯度をセットします。
     * @param latitude 緯度
     */
    public final void setLatitude(double latitude) {
        // No range check is made, so a latitude outside -90 to 90 is stored as given.
        this.latitude = latitude;
    }
    
    /**
     * 写真枚数をセットします。
     * @param photoCount 写真枚数
     */
    public final void setPhotoCount(int photoCount) {
        // The count is stored as is; this class sets no bounds on it.
        this.photoCount = photoCount;
    }
    
    /**
     * 経度を取得します。
     * @return 経度
     */
    public final double getLongitude() {
        return this.longitude;
    }
    
    /**
     * 経度をセットします。
     * @param longitude 経度
     */
    public final void setLongitude(double longitude) {
        // Longitude is likewise stored without wrapping or range check.
        this.longitude = longitude;
    }
    
    /**
     * 写真枚数を取得します。
     * @return 写真枚数
     */
    public final int getPhotoCount() {
        return this.photoCount;
    }
}
