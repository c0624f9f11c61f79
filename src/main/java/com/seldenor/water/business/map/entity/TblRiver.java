/*
 * Maps one row of the tbl_river table through xUtils column annotations, holding a river's code,
 * type, name, area level and geometry as strings, with ID as the key column. Every field carries
 * MyNotNull, and the class extends BaseEntity typed on itself while leaving initDownloadData
 * empty.
 */
package com.seldenor.water.business.map.entity;

import com.seldenor.water.common.BaseEntity;
import com.seldenor.water.utils.MyNotNull;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "tbl_river")
public class TblRiver extends BaseEntity<TblRiver> {
    private static final long serialVersionUID = 1L;
    @Column(name = "RIVER_CODE")
    @MyNotNull
    private String riverCode;
    @Column(name = "RIVER_TYPE")
    @MyNotNull
    private String riverType;
    /**
     * ID is the table's key column and, like the other fields, a String that callers set through
     * setId.
     */
    @Column(name = "ID", isId = true)
    @MyNotNull
    private String id;
    @Column(name = "RIVER_NAME")
    @MyNotNull
    private String riverName;
    @Column(name = "AREA_LEVEL")
    @MyNotNull
    private String areaLevel;
    /**
     * GEOMETRY holds the river's shape as a plain string; nothing in this class parses or checks
     * its format.
     */
    @Column(name = "GEOMETRY")
    @MyNotNull
    private String geometry;

    public String getRiverCode() {
        return riverCode;
    }

    public void setRiverCode(String riverCode) {
        this.riverCode = riverCode;
    }

    public String getRiverType() {
        return riverType;
    }

    public void setRiverType(String riverType) {
        this.riverType = riverType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(String areaLevel) {
        this.areaLevel = areaLevel;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    /**
     * Empty body: calling initDownloadData does nothing for this entity.
     */
    @Override
    public void initDownloadData() {

    }

}
