/*
 * Holds one category record with its ID, name, sort order and image file name as strings, plus an
 * isTop number. The adapters use only the name and the image name. isTop starts at 0 and the
 * string fields start at null until they are set.
 */
package com.quavira.malayalamscrap.Beans;

public class Catagory {
    private String CategoryID;
    private String CategoryName;
    private String SortOrder;
    private String CategoryImage;
    private int isTop;
    public String getCategoryID() {
        return CategoryID;
    }
    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }
    public String getCategoryName() {
        return CategoryName;
    }
    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
    public String getCategoryImage() {
        return CategoryImage;
    }
    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }
    public String getSortOrder() {
        return SortOrder;
    }
    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }
    public int getIsTop() {
        return isTop;
    }
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

}
