/*
 * Serializable item holding an int image value, a title, a department name and a date string. The
 * single constructor sets all four fields.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

public class KArtBo implements Serializable {
    public int imgPath;
    public String title;
    public String departName;
    public String date;

    public KArtBo(int imgPath, String title, String departName, String date) {
        this.imgPath = imgPath;
        this.title = title;
        this.departName = departName;
        this.date = date;
    }
}
