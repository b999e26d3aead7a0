/*
 * Holds one frame image record, with every field kept as a string, including the flags isActive,
 * isSingle and isEditable. The adapters in this code use the demo image name to build URLs and to
 * check the extension, and MasonryAdapter1 compares isEditable with "1". Each field stays null
 * until its setter is called, and the setters store the value as given, with no checks.
 */
package com.quavira.malayalamscrap.Beans;

public class Frame {

    private String SalutiImagesID;
    /**
     * This is a file name with an extension, such as "x.gif". The adapters add it to a folder path
     * and split it at dots to pick a display path.
     */
    private String DemoImage;
    private String SalutiImagesFileName;
    private String isActive;
    private String isSingle;
    private String isEditable;

    public  String  getDemoImage() {
        return DemoImage;
    }

    public void setDemoImage(String demoImage) {
        DemoImage = demoImage;
    }

    public String getSalutiImagesID() {
        return SalutiImagesID;
    }

    public void setSalutiImagesID(String salutiImagesID) {
        SalutiImagesID = salutiImagesID;
    }

     public String getSalutiImagesFileName() {
        return SalutiImagesFileName;
    }

    public void setSalutiImagesFileName(String salutiImagesFileName) {
        SalutiImagesFileName = salutiImagesFileName;
    }

    public  String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public String getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(String isSingle) {
        this.isSingle = isSingle;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

}
