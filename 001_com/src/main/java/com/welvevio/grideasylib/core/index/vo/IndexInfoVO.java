/*
 * Mutable tab item holding a name, a normal and a chosen image (as a resource id and as a URL), a
 * message count, an int hint and a chosen flag. The no-argument constructor leaves the ints at 0,
 * the strings null and isChoice false.
 */
package com.welvevio.grideasylib.core.index.vo;

public class IndexInfoVO {
    private int tabId;
    private String tabName;
    private int imageId;
    private int messageNumber;
    private int myHint;
    private boolean isChoice;
    private int choiceImageId;
    private String imageUrl;
    private String choiceImageUrl;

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

    public int getMessageNumber() {

        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public IndexInfoVO() {
    }

    public int getChoiceImageId() {
        return choiceImageId;
    }

    public void setChoiceImageId(int choiceImageId) {
        this.choiceImageId = choiceImageId;
    }

    public int getMyHint() {
        return myHint;
    }

    public void setMyHint(int myHint) {
        this.myHint = myHint;
    }

    public boolean isChoice() {
        return isChoice;
    }

    /**
     * The boolean property is exposed as isChoice()/setChoice(), while the field keeps the is
     * prefix.
     */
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
     * This sets only five fields; tabId, myHint, imageUrl and choiceImageUrl keep their defaults.
     * imageId, choiceImageId and messageNumber are adjacent ints, so swapping them still compiles:
     * for example, ("Home", 5, 6, 0, true) stores 6 as the chosen image and 0 as the message
     * count.
     */
    public IndexInfoVO(String tabName, int imageId, int choiceImageId, int messageNumber, boolean isChoice) {
        this.tabName = tabName;
        this.imageId = imageId;
        this.choiceImageId = choiceImageId;
        this.messageNumber = messageNumber;
        this.isChoice = isChoice;
    }
}
