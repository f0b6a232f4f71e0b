/*
 * Plain value holder that pairs a name for a level under a house with the name being edited and an
 * operation status.
 */
package com.welvevio.grideasylib.core.task.vo;

/**
 * 记录房屋下层级，以及状态
 * 
 *
 */
public class BuildingEditVO {

    /**
     * 房屋下层级名称
     */
    private String unitName;

    /**
     * 编辑的名称
     */
    private String editName;
    
    /**
     * 当前操作状态
     */
    private int status;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String pUnitName) {
        unitName = pUnitName;
    }

    public String getEditName() {
        return editName;
    }

    public void setEditName(String pEditName) {
        editName = pEditName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int pStatus) {
        status = pStatus;
    }
    
    
    /**
     * Fills all three fields at once. The no-argument constructor leaves the names null and the
     * status at 0.
     */
    public BuildingEditVO(String pUnitName, String pEditName, int pStatus){
        super();
        unitName = pUnitName;
        editName = pEditName;
        status = pStatus;
    }

    public BuildingEditVO(){
        super();
    }

    @Override
    public String toString(){
        return "BuildingEditVO [unitName=" + unitName + ", editName=" + editName + ", status=" + status + "]";
    }
    
}
