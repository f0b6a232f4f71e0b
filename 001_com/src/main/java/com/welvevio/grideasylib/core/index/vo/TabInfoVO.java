/*
 * Tab descriptor close to IndexInfoVO, but here myHint is a boolean, and it adds a home-page flag,
 * the siwtchInfo string and a tabIndex alongside tabId. It offers a no-argument constructor, an
 * eleven-argument constructor that sets every field, and a toString that lists every field.
 */
package com.welvevio.grideasylib.core.index.vo;

public class TabInfoVO {

    private int tabId;
    private String tabName;
    private int imageId;
    private String imageUrl;
    private int choiceImageId;
    private String choiceImageUrl;
    private boolean myHint;
    private boolean isChoice;
    private boolean isHomePage;
    private String siwtchInfo;
    /**
     * tabIndex is stored separately from tabId; nothing in this class links or checks the two.
     */
    private int tabIndex;

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }


    public TabInfoVO() {
    }

    public int getChoiceImageId() {
        return choiceImageId;
    }

    public void setChoiceImageId(int choiceImageId) {
        this.choiceImageId = choiceImageId;
    }

    /**
     * The getter uses the get prefix even though the value is a boolean, unlike isChoice and
     * isHomePage.
     */
    public boolean getMyHint() {
        return myHint;
    }

    public void setMyHint(boolean myHint) {
        this.myHint = myHint;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getChoiceImageUrl() {
        return choiceImageUrl;
    }

    public void setChoiceImageUrl(String choiceImageUrl) {
        this.choiceImageUrl = choiceImageUrl;
    }


    /**
     * The accessor names repeat the field spelling siwtchInfo, so renaming one without the others
     * breaks callers.
     */
    public String getSiwtchInfo() {
        return siwtchInfo;
    }

    public void setSiwtchInfo(String siwtchInfo) {
        this.siwtchInfo = siwtchInfo;
    }

    public boolean isHomePage() {
        return isHomePage;
    }

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order. myHint, isChoice and
     * isHomePage are three adjacent booleans, and imageId and choiceImageId are ints separated by
     * a String, so a misordered call still compiles; (…, true, false, false, …) makes only myHint
     * true.
     */
    public TabInfoVO(int tabId, String tabName, int imageId, String imageUrl, int choiceImageId, String choiceImageUrl, boolean myHint, boolean isChoice, boolean isHomePage, String siwtchInfo, int tabIndex) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.choiceImageId = choiceImageId;
        this.choiceImageUrl = choiceImageUrl;
        this.myHint = myHint;
        this.isChoice = isChoice;
        this.isHomePage = isHomePage;
        this.siwtchInfo = siwtchInfo;
        this.tabIndex = tabIndex;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null prints as 'null'. For example,
        // tabId 1 and tabName "Home" begin with TabInfoVO{tabId=1, tabName='Home', …, and the
        // output ends with tabIndex and a closing brace.
        return "TabInfoVO{" +
                "tabId=" + tabId +
                ", tabName='" + tabName + '\'' +
                ", imageId=" + imageId +
                ", imageUrl='" + imageUrl + '\'' +
                ", choiceImageId=" + choiceImageId +
                ", choiceImageUrl='" + choiceImageUrl + '\'' +
                ", myHint=" + myHint +
                ", isChoice=" + isChoice +
                ", isHomePage=" + isHomePage +
                ", siwtchInfo='" + siwtchInfo + '\'' +
                ", tabIndex=" + tabIndex +
                '}';
    }
}
