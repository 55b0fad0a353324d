/*
 * Holds one record of 26 typed values (ints, doubles and Strings) and moves it to and from Apache
 * Thrift protocols in two wire formats. Presence is tracked two ways: each of the 17 int and
 * double fields owns one bit of issetBitfield, and each of the 9 String fields counts as present
 * when it is non-null. read and write look up a scheme in SCHEME_FACTORIES by the protocol's
 * scheme class. The standard scheme writes id-tagged fields and skips any it does not recognise;
 * the tuple scheme writes a 26-bit presence mask followed by only the present values, in a fixed
 * order. The nested Fields enum maps numeric ids and names to fields and drives the generic get,
 * set and isSet switches, while META_DATA_MAP describes every field to the library.
 */
package com.zaltavan.cart2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class ShoppingItem implements TBase<ShoppingItem, ShoppingItem.Fields>, Serializable, Cloneable, Comparable<ShoppingItem> {
    /**
     * Struct name passed to writeStructBegin by the standard writer. toString prints the same
     * name, so logs and the wire both show AppShoppingItem rather than the class name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("AppShoppingItem");

    /**
     * Each descriptor pairs a field's name with its wire type code and its id. The standard reader
     * matches on both id and type: 8 goes with readI32, 11 with readString and 4 with readDouble.
     * If either value is changed here without changing the reader's matching case, that field is
     * skipped on read.
     */
    private static final TField SALE_ID_FIELD_DESC = new TField("saleId", (byte) 8, (short) 1);

    /**
     * Strings use type code 11, the code the standard reader expects before calling readString.
     */
    private static final TField AREA_ID_FIELD_DESC = new TField("areaId", (byte) 11, (short) 2);

    private static final TField ITEM_ID_FIELD_DESC = new TField("itemId", (byte) 8, (short) 3);

    private static final TField PRODUCT_NO_FIELD_DESC = new TField("productNo", (byte) 11, (short) 4);

    private static final TField PRODUCT_NAME_FIELD_DESC = new TField("productName", (byte) 11, (short) 5);

    private static final TField ITEMCOUNT_FIELD_DESC = new TField("itemcount", (byte) 8, (short) 6);

    /**
     * Both price descriptors use type code 4, the code the standard reader pairs with readDouble.
     */
    private static final TField ITEMPRICE_FIELD_DESC = new TField("itemprice", (byte) 4, (short) 7);

    private static final TField ITEMORIGINALPRICE_FIELD_DESC = new TField("itemoriginalprice", (byte) 4, (short) 8);

    private static final TField ITEM_IMAGE_FIELD_DESC = new TField("itemImage", (byte) 11, (short) 9);

    private static final TField ITEMTYPE_FIELD_DESC = new TField("itemtype", (byte) 8, (short) 10);

    private static final TField SMALL_UNIT_FIELD_DESC = new TField("smallUnit", (byte) 8, (short) 11);

    private static final TField CATALOG_NAME_FIELD_DESC = new TField("catalogName", (byte) 11, (short) 12);

    private static final TField FIRST_CATALOG_ID_FIELD_DESC = new TField("firstCatalogId", (byte) 11, (short) 13);

    /**
     * The weight descriptor also uses code 4 because weight is a double, unlike the int-coded ids
     * around it.
     */
    private static final TField WEIGHT_FIELD_DESC = new TField("weight", (byte) 4, (short) 14);

    private static final TField VENDER_ID_FIELD_DESC = new TField("venderId", (byte) 11, (short) 15);

    private static final TField REFMAINITEMID_FIELD_DESC = new TField("refmainitemid", (byte) 8, (short) 16);

    private static final TField CATALOG_ID_FIELD_DESC = new TField("catalogId", (byte) 11, (short) 17);

    private static final TField SALETYPE_FIELD_DESC = new TField("saletype", (byte) 8, (short) 18);

    private static final TField XIANGOU_NUM_FIELD_DESC = new TField("xiangouNum", (byte) 8, (short) 19);

    private static final TField LIMIT_BUY_NUM_FIELD_DESC = new TField("limitBuyNum", (byte) 8, (short) 20);

    private static final TField CATA_LIMIT_NUM_FIELD_DESC = new TField("cataLimitNum", (byte) 8, (short) 21);

    private static final TField SEND_ID_FIELD_DESC = new TField("sendId", (byte) 8, (short) 22);

    private static final TField OLD_ITEM_ID_FIELD_DESC = new TField("oldItemId", (byte) 8, (short) 23);

    private static final TField OLD_ITEMTYPE_FIELD_DESC = new TField("oldItemtype", (byte) 8, (short) 24);

    private static final TField STATUS_FIELD_DESC = new TField("status", (byte) 8, (short) 25);

    /**
     * Id 26 is the highest id. The tuple scheme's 26-bit mask relies on ids running 1 to 26
     * without gaps.
     */
    private static final TField UPDATE_TIME_FIELD_DESC = new TField("updateTime", (byte) 11, (short) 26);

    /**
     * Filled in the static block with one factory per scheme class. read and write pick the entry
     * whose key equals the protocol's getScheme(). A protocol that reports any other scheme class
     * finds null here, and the call then fails with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap<>();

    /**
     * Unmodifiable per-field description, built in the static block and also registered with
     * FieldMetaData so library code can look this struct up by class. Every entry uses the same
     * requirement code 3.
     */
    public static final Map<Fields, FieldMetaData> META_DATA_MAP;

    // One bit per primitive field, recording whether it has been assigned
    private int issetBitfield = 0;

    /**
     * Public so the schemes can assign it directly. A direct assignment leaves bit 0 of
     * issetBitfield untouched, so isSetSaleId stays false and the tuple writer omits the value
     * unless setSaleId or setSaleIdIsSet(true) is also called.
     */
    public int saleId;

    /**
     * String fields have no bit, so presence means non-null. Assigning null here is the same as
     * calling unsetAreaId, and an empty string still counts as set.
     */
    public String areaId;

    /**
     * Tracked by bit 1 of issetBitfield. Bits follow the declaration order of the numeric fields,
     * not the field ids.
     */
    public int itemId;

    public String productNo;

    public String productName;

    /**
     * Tracked by bit 2 of issetBitfield, although its field id is 6.
     */
    public int itemcount;

    /**
     * Tracked by bit 3 of issetBitfield. It is stored as a double with no rounding, so values such
     * as 0.1 are kept as binary approximations.
     */
    public double itemprice;

    /**
     * Tracked by bit 4 of issetBitfield.
     */
    public double itemoriginalprice;

    public String itemImage;

    /**
     * Tracked by bit 5 of issetBitfield.
     */
    public int itemtype;

    /**
     * Tracked by bit 6 of issetBitfield.
     */
    public int smallUnit;

    public String catalogName;

    public String firstCatalogId;

    /**
     * Tracked by bit 7 of issetBitfield, the last double-typed field.
     */
    public double weight;

    public String venderId;

    /**
     * Tracked by bit 8 of issetBitfield.
     */
    public int refmainitemid;

    public String catalogId;

    /**
     * Tracked by bit 9 of issetBitfield.
     */
    public int saletype;

    /**
     * Tracked by bit 10 of issetBitfield.
     */
    public int xiangouNum;

    /**
     * Tracked by bit 11 of issetBitfield.
     */
    public int limitBuyNum;

    /**
     * Tracked by bit 12 of issetBitfield.
     */
    public int cataLimitNum;

    /**
     * Tracked by bit 13 of issetBitfield.
     */
    public int sendId;

    /**
     * Tracked by bit 14 of issetBitfield.
     */
    public int oldItemId;

    /**
     * Tracked by bit 15 of issetBitfield.
     */
    public int oldItemtype;

    /**
     * Tracked by bit 16 of issetBitfield, the highest bit in use. That leaves 15 of the int's 32
     * bits free.
     */
    public int status;

    /**
     * Kept as plain text. No code here parses it, and it is compared and hashed as an ordinary
     * String.
     */
    public String updateTime;

    /**
     * Starts with every bit clear and every String null, so nothing reads as set. The numeric
     * fields still hold 0 or 0.0, and the standard writer sends them anyway.
     */
    public ShoppingItem() {
    }


    /**
     * Orders field by field in id order, first by presence and then by value, and returns at the
     * first difference. An unset field sorts before a set one because Boolean false compares below
     * true. For example, if saleId ties and this item has areaId "A" while o has areaId null, the
     * areaId presence step gives true versus false, which is 1, so this item sorts after o.
     * Passing null throws NullPointerException at o.getClass().
     */
    @Override
	public int compareTo(ShoppingItem o) {
        // An instance of a different runtime class is ordered by class name rather than by its
        // fields, so mixed types still get a consistent order.
        if (!ShoppingItem.class.equals(o.getClass())) {
            return ShoppingItem.class.getName().compareTo(o.getClass().getName());
        }

        int lastComparison = 0;

        // Presence of a primitive comes from issetBitfield. Two items holding the same saleId
        // number can therefore still differ here if only one of them had its bit raised.
        lastComparison = Boolean.valueOf(isSetSaleId()).compareTo(o.isSetSaleId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides are set, because the presence step has already
        // returned when they differ.
        if (isSetSaleId()) {
            lastComparison = TBaseHelper.compareTo(saleId, o.saleId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAreaId()).compareTo(o.isSetAreaId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAreaId()) {
            // Reached only when both Strings are non-null, so TBaseHelper.compareTo never sees a
            // null here.
            lastComparison = TBaseHelper.compareTo(areaId, o.areaId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemId()).compareTo(o.isSetItemId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemId()) {
            lastComparison = TBaseHelper.compareTo(itemId, o.itemId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetProductNo()).compareTo(o.isSetProductNo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProductNo()) {
            lastComparison = TBaseHelper.compareTo(productNo, o.productNo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetProductName()).compareTo(o.isSetProductName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProductName()) {
            lastComparison = TBaseHelper.compareTo(productName, o.productName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemcount()).compareTo(o.isSetItemcount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemcount()) {
            lastComparison = TBaseHelper.compareTo(itemcount, o.itemcount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemprice()).compareTo(o.isSetItemprice());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemprice()) {
            // Prices are compared numerically only after both presence bits agree. An unset price
            // holding 9.5 and a set price holding 1.0 are ordered by presence alone.
            lastComparison = TBaseHelper.compareTo(itemprice, o.itemprice);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemoriginalprice()).compareTo(o.isSetItemoriginalprice());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemoriginalprice()) {
            lastComparison = TBaseHelper.compareTo(itemoriginalprice, o.itemoriginalprice);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemImage()).compareTo(o.isSetItemImage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemImage()) {
            lastComparison = TBaseHelper.compareTo(itemImage, o.itemImage);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemtype()).compareTo(o.isSetItemtype());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemtype()) {
            lastComparison = TBaseHelper.compareTo(itemtype, o.itemtype);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSmallUnit()).compareTo(o.isSetSmallUnit());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSmallUnit()) {
            lastComparison = TBaseHelper.compareTo(smallUnit, o.smallUnit);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCatalogName()).compareTo(o.isSetCatalogName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCatalogName()) {
            lastComparison = TBaseHelper.compareTo(catalogName, o.catalogName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFirstCatalogId()).compareTo(o.isSetFirstCatalogId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFirstCatalogId()) {
            lastComparison = TBaseHelper.compareTo(firstCatalogId, o.firstCatalogId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetWeight()).compareTo(o.isSetWeight());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWeight()) {
            lastComparison = TBaseHelper.compareTo(weight, o.weight);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetVenderId()).compareTo(o.isSetVenderId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVenderId()) {
            lastComparison = TBaseHelper.compareTo(venderId, o.venderId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRefmainitemid()).compareTo(o.isSetRefmainitemid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRefmainitemid()) {
            lastComparison = TBaseHelper.compareTo(refmainitemid, o.refmainitemid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCatalogId()).compareTo(o.isSetCatalogId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCatalogId()) {
            lastComparison = TBaseHelper.compareTo(catalogId, o.catalogId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSaletype()).compareTo(o.isSetSaletype());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSaletype()) {
            lastComparison = TBaseHelper.compareTo(saletype, o.saletype);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetXiangouNum()).compareTo(o.isSetXiangouNum());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetXiangouNum()) {
            lastComparison = TBaseHelper.compareTo(xiangouNum, o.xiangouNum);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLimitBuyNum()).compareTo(o.isSetLimitBuyNum());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLimitBuyNum()) {
            lastComparison = TBaseHelper.compareTo(limitBuyNum, o.limitBuyNum);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCataLimitNum()).compareTo(o.isSetCataLimitNum());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCataLimitNum()) {
            lastComparison = TBaseHelper.compareTo(cataLimitNum, o.cataLimitNum);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSendId()).compareTo(o.isSetSendId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSendId()) {
            lastComparison = TBaseHelper.compareTo(sendId, o.sendId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOldItemId()).compareTo(o.isSetOldItemId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOldItemId()) {
            lastComparison = TBaseHelper.compareTo(oldItemId, o.oldItemId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOldItemtype()).compareTo(o.isSetOldItemtype());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOldItemtype()) {
            lastComparison = TBaseHelper.compareTo(oldItemtype, o.oldItemtype);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatus()).compareTo(o.isSetStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus()) {
            lastComparison = TBaseHelper.compareTo(status, o.status);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUpdateTime()).compareTo(o.isSetUpdateTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUpdateTime()) {
            lastComparison = TBaseHelper.compareTo(updateTime, o.updateTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Reached only when all 26 fields match in both presence and value.
        return 0;
    }

    /**
     * Delegates to the copy constructor. Strings are shared by reference, which is enough because
     * Java strings are immutable.
     */
    @Override
	public ShoppingItem deepCopy() {
        return new ShoppingItem(this);
    }

    /**
     * Returns the item to the state the no-argument constructor gives. Each primitive loses its
     * bit and goes back to 0 or 0.0, and each String becomes null. Both the flag and the value are
     * reset because unsetX alone leaves the old number in place.
     */
    @Override
	public void clear() {
        setSaleIdIsSet(false);
        this.saleId = 0;
        this.areaId = null;
        setItemIdIsSet(false);
        this.itemId = 0;
        this.productNo = null;
        this.productName = null;
        setItemcountIsSet(false);
        this.itemcount = 0;
        setItempriceIsSet(false);
        this.itemprice = 0.0D;
        setItemoriginalpriceIsSet(false);
        this.itemoriginalprice = 0.0D;
        this.itemImage = null;
        setItemtypeIsSet(false);
        this.itemtype = 0;
        setSmallUnitIsSet(false);
        this.smallUnit = 0;
        this.catalogName = null;
        this.firstCatalogId = null;
        setWeightIsSet(false);
        this.weight = 0.0D;
        this.venderId = null;
        setRefmainitemidIsSet(false);
        this.refmainitemid = 0;
        this.catalogId = null;
        setSaletypeIsSet(false);
        this.saletype = 0;
        setXiangouNumIsSet(false);
        this.xiangouNum = 0;
        setLimitBuyNumIsSet(false);
        this.limitBuyNum = 0;
        setCataLimitNumIsSet(false);
        this.cataLimitNum = 0;
        setSendIdIsSet(false);
        this.sendId = 0;
        setOldItemIdIsSet(false);
        this.oldItemId = 0;
        setOldItemtypeIsSet(false);
        this.oldItemtype = 0;
        setStatusIsSet(false);
        this.status = 0;
        this.updateTime = null;
    }

    public int getSaleId() {
        return this.saleId;
    }

    /**
     * Stores the value and then raises bit 0. Returning this allows chained calls such as new
     * ShoppingItem().setSaleId(5).setItemcount(2), which leaves bits 0 and 2 set.
     */
    public ShoppingItem setSaleId(int saleId) {
        this.saleId = saleId;
        setSaleIdIsSet(true);
        return this;
    }

    /**
     * Clears only the bit. saleId keeps its number, and getSaleId, equals, hashCode, toString and
     * the standard writer all still use that number.
     */
    public void unsetSaleId() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 0);
    }

    /**
     * EncodingUtils.testBit reads bit 0 of issetBitfield. For example, a bitfield of 5 (binary
     * 101) means saleId and itemcount are set and itemId is not.
     */
    public boolean isSetSaleId() {
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    /**
     * Used by the readers and by clear. With false it does the same as unsetSaleId; with true it
     * marks whatever value is already stored as set, even the default 0.
     */
    public void setSaleIdIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
    }

    public String getAreaId() {
        return this.areaId;
    }

    /**
     * Presence follows the value, so setAreaId(null) leaves the field unset and also clears any
     * earlier value.
     */
    public ShoppingItem setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    public void unsetAreaId() {
        this.areaId = null;
    }

    /**
     * Presence is only a null check; String fields have no separate flag.
     */
    public boolean isSetAreaId() {
        return (this.areaId != null);
    }

    /**
     * Only false has an effect, and it nulls the field. True does nothing because a String is set
     * exactly when it is non-null, so the readers' call after readString changes nothing.
     */
    public void setAreaIdIsSet(boolean value) {
        if (!value) {
            this.areaId = null;
        }
    }

    public int getItemId() {
        return this.itemId;
    }

    public ShoppingItem setItemId(int itemId) {
        this.itemId = itemId;
        setItemIdIsSet(true);
        return this;
    }

    public void unsetItemId() {
        // Bit 1 is itemId's slot. Field id 3 plays no part in this numbering, so inserting a
        // numeric field earlier in the list would shift every later bit.
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 1);
    }

    public boolean isSetItemId() {
        return EncodingUtils.testBit(this.issetBitfield, 1);
    }

    public void setItemIdIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 1, value);
    }

    public String getProductNo() {
        return this.productNo;
    }

    /**
     * Same null-means-unset rule as areaId. Passing an empty string marks productNo as present.
     */
    public ShoppingItem setProductNo(String productNo) {
        this.productNo = productNo;
        return this;
    }

    public void unsetProductNo() {
        this.productNo = null;
    }

    public boolean isSetProductNo() {
        return (this.productNo != null);
    }

    public void setProductNoIsSet(boolean value) {
        if (!value) {
            this.productNo = null;
        }
    }

    public String getProductName() {
        return this.productName;
    }

    public ShoppingItem setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public void unsetProductName() {
        this.productName = null;
    }

    public boolean isSetProductName() {
        return (this.productName != null);
    }

    public void setProductNameIsSet(boolean value) {
        if (!value) {
            this.productName = null;
        }
    }

    public int getItemcount() {
        return this.itemcount;
    }

    /**
     * Accepts any int, including zero and negative counts. Nothing here validates the range.
     */
    public ShoppingItem setItemcount(int itemcount) {
        this.itemcount = itemcount;
        setItemcountIsSet(true);
        return this;
    }

    public void unsetItemcount() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 2);
    }

    public boolean isSetItemcount() {
        return EncodingUtils.testBit(this.issetBitfield, 2);
    }

    public void setItemcountIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 2, value);
    }

    public double getItemprice() {
        return this.itemprice;
    }

    /**
     * Stores any double, including negative, infinite or NaN values, and marks it set.
     */
    public ShoppingItem setItemprice(double itemprice) {
        this.itemprice = itemprice;
        setItempriceIsSet(true);
        return this;
    }

    /**
     * The price number survives the unset, so the standard writer still sends it even though the
     * tuple writer will omit it.
     */
    public void unsetItemprice() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 3);
    }

    public boolean isSetItemprice() {
        return EncodingUtils.testBit(this.issetBitfield, 3);
    }

    public void setItempriceIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 3, value);
    }

    public double getItemoriginalprice() {
        return this.itemoriginalprice;
    }

    public ShoppingItem setItemoriginalprice(double itemoriginalprice) {
        this.itemoriginalprice = itemoriginalprice;
        setItemoriginalpriceIsSet(true);
        return this;
    }

    public void unsetItemoriginalprice() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 4);
    }

    public boolean isSetItemoriginalprice() {
        return EncodingUtils.testBit(this.issetBitfield, 4);
    }

    public void setItemoriginalpriceIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 4, value);
    }

    public String getItemImage() {
        return this.itemImage;
    }

    /**
     * A null argument unsets the image field, since presence is the null check in isSetItemImage.
     */
    public ShoppingItem setItemImage(String itemImage) {
        this.itemImage = itemImage;
        return this;
    }

    public void unsetItemImage() {
        this.itemImage = null;
    }

    public boolean isSetItemImage() {
        return (this.itemImage != null);
    }

    public void setItemImageIsSet(boolean value) {
        if (!value) {
            this.itemImage = null;
        }
    }

    public int getItemtype() {
        return this.itemtype;
    }

    public ShoppingItem setItemtype(int itemtype) {
        this.itemtype = itemtype;
        setItemtypeIsSet(true);
        return this;
    }

    public void unsetItemtype() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 5);
    }

    public boolean isSetItemtype() {
        return EncodingUtils.testBit(this.issetBitfield, 5);
    }

    public void setItemtypeIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 5, value);
    }

    public int getSmallUnit() {
        return this.smallUnit;
    }

    public ShoppingItem setSmallUnit(int smallUnit) {
        this.smallUnit = smallUnit;
        setSmallUnitIsSet(true);
        return this;
    }

    public void unsetSmallUnit() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 6);
    }

    public boolean isSetSmallUnit() {
        return EncodingUtils.testBit(this.issetBitfield, 6);
    }

    public void setSmallUnitIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 6, value);
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public ShoppingItem setCatalogName(String catalogName) {
        this.catalogName = catalogName;
        return this;
    }

    public void unsetCatalogName() {
        this.catalogName = null;
    }

    public boolean isSetCatalogName() {
        return (this.catalogName != null);
    }

    public void setCatalogNameIsSet(boolean value) {
        if (!value) {
            this.catalogName = null;
        }
    }

    public String getFirstCatalogId() {
        return this.firstCatalogId;
    }

    public ShoppingItem setFirstCatalogId(String firstCatalogId) {
        this.firstCatalogId = firstCatalogId;
        return this;
    }

    public void unsetFirstCatalogId() {
        this.firstCatalogId = null;
    }

    public boolean isSetFirstCatalogId() {
        return (this.firstCatalogId != null);
    }

    public void setFirstCatalogIdIsSet(boolean value) {
        if (!value) {
            this.firstCatalogId = null;
        }
    }

    public double getWeight() {
        return this.weight;
    }

    /**
     * Like the prices, weight is stored unchecked and raises bit 7.
     */
    public ShoppingItem setWeight(double weight) {
        this.weight = weight;
        setWeightIsSet(true);
        return this;
    }

    public void unsetWeight() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 7);
    }

    public boolean isSetWeight() {
        return EncodingUtils.testBit(this.issetBitfield, 7);
    }

    public void setWeightIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 7, value);
    }

    public String getVenderId() {
        return this.venderId;
    }

    public ShoppingItem setVenderId(String venderId) {
        this.venderId = venderId;
        return this;
    }

    public void unsetVenderId() {
        this.venderId = null;
    }

    public boolean isSetVenderId() {
        return (this.venderId != null);
    }

    public void setVenderIdIsSet(boolean value) {
        if (!value) {
            this.venderId = null;
        }
    }

    public int getRefmainitemid() {
        return this.refmainitemid;
    }

    /**
     * Raises bit 8. The field is a plain int and is not checked against itemId or any other field.
     */
    public ShoppingItem setRefmainitemid(int refmainitemid) {
        this.refmainitemid = refmainitemid;
        setRefmainitemidIsSet(true);
        return this;
    }

    public void unsetRefmainitemid() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 8);
    }

    public boolean isSetRefmainitemid() {
        return EncodingUtils.testBit(this.issetBitfield, 8);
    }

    public void setRefmainitemidIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 8, value);
    }

    public String getCatalogId() {
        return this.catalogId;
    }

    public ShoppingItem setCatalogId(String catalogId) {
        this.catalogId = catalogId;
        return this;
    }

    public void unsetCatalogId() {
        this.catalogId = null;
    }

    public boolean isSetCatalogId() {
        return (this.catalogId != null);
    }

    public void setCatalogIdIsSet(boolean value) {
        if (!value) {
            this.catalogId = null;
        }
    }

    public int getSaletype() {
        return this.saletype;
    }

    public ShoppingItem setSaletype(int saletype) {
        this.saletype = saletype;
        setSaletypeIsSet(true);
        return this;
    }

    public void unsetSaletype() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 9);
    }

    public boolean isSetSaletype() {
        return EncodingUtils.testBit(this.issetBitfield, 9);
    }

    public void setSaletypeIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 9, value);
    }

    public int getXiangouNum() {
        return this.xiangouNum;
    }

    public ShoppingItem setXiangouNum(int xiangouNum) {
        this.xiangouNum = xiangouNum;
        setXiangouNumIsSet(true);
        return this;
    }

    public void unsetXiangouNum() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 10);
    }

    public boolean isSetXiangouNum() {
        return EncodingUtils.testBit(this.issetBitfield, 10);
    }

    public void setXiangouNumIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 10, value);
    }

    public int getLimitBuyNum() {
        return this.limitBuyNum;
    }

    public ShoppingItem setLimitBuyNum(int limitBuyNum) {
        this.limitBuyNum = limitBuyNum;
        setLimitBuyNumIsSet(true);
        return this;
    }

    public void unsetLimitBuyNum() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 11);
    }

    public boolean isSetLimitBuyNum() {
        return EncodingUtils.testBit(this.issetBitfield, 11);
    }

    public void setLimitBuyNumIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 11, value);
    }

    public int getCataLimitNum() {
        return this.cataLimitNum;
    }

    public ShoppingItem setCataLimitNum(int cataLimitNum) {
        this.cataLimitNum = cataLimitNum;
        setCataLimitNumIsSet(true);
        return this;
    }

    public void unsetCataLimitNum() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 12);
    }

    public boolean isSetCataLimitNum() {
        return EncodingUtils.testBit(this.issetBitfield, 12);
    }

    public void setCataLimitNumIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 12, value);
    }

    public int getSendId() {
        return this.sendId;
    }

    public ShoppingItem setSendId(int sendId) {
        this.sendId = sendId;
        setSendIdIsSet(true);
        return this;
    }

    public void unsetSendId() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 13);
    }

    public boolean isSetSendId() {
        return EncodingUtils.testBit(this.issetBitfield, 13);
    }

    public void setSendIdIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 13, value);
    }

    public int getOldItemId() {
        return this.oldItemId;
    }

    public ShoppingItem setOldItemId(int oldItemId) {
        this.oldItemId = oldItemId;
        setOldItemIdIsSet(true);
        return this;
    }

    public void unsetOldItemId() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 14);
    }

    public boolean isSetOldItemId() {
        return EncodingUtils.testBit(this.issetBitfield, 14);
    }

    public void setOldItemIdIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 14, value);
    }

    public int getOldItemtype() {
        return this.oldItemtype;
    }

    public ShoppingItem setOldItemtype(int oldItemtype) {
        this.oldItemtype = oldItemtype;
        setOldItemtypeIsSet(true);
        return this;
    }

    public void unsetOldItemtype() {
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 15);
    }

    public boolean isSetOldItemtype() {
        return EncodingUtils.testBit(this.issetBitfield, 15);
    }

    public void setOldItemtypeIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 15, value);
    }

    public int getStatus() {
        return this.status;
    }

    public ShoppingItem setStatus(int status) {
        this.status = status;
        setStatusIsSet(true);
        return this;
    }

    public void unsetStatus() {
        // Bit 16 is the highest bit in use. The tuple scheme keeps its own mask indexed by field
        // id minus one, so status is bit 16 here but bit 24 there.
        this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 16);
    }

    public boolean isSetStatus() {
        return EncodingUtils.testBit(this.issetBitfield, 16);
    }

    public void setStatusIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 16, value);
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public ShoppingItem setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public void unsetUpdateTime() {
        this.updateTime = null;
    }

    public boolean isSetUpdateTime() {
        return (this.updateTime != null);
    }

    public void setUpdateTimeIsSet(boolean value) {
        if (!value) {
            this.updateTime = null;
        }
    }

    /**
     * Generic setter keyed by Fields. A null value unsets the field; any other value must be the
     * boxed type the field uses (Integer for ints, Double for doubles, String for text), or the
     * cast throws ClassCastException. For example, setFieldValue(Fields.ITEMCOUNT, 3) stores 3 and
     * sets bit 2, while passing 3.0 throws. A null field throws NullPointerException at the
     * switch.
     */
    @Override
	public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case SALE_ID:
                if (value == null) {
                    unsetSaleId();
                    break;
                }
                // Goes through setSaleId, so the presence bit is raised along with the unboxed
                // value.
                setSaleId(((Integer) value).intValue());
                break;
            case AREA_ID:
                if (value == null) {
                    unsetAreaId();
                    break;
                }
                // Casting to String accepts only String; a non-null value of another type throws
                // ClassCastException before anything is stored.
                setAreaId((String) value);
                break;
            case ITEM_ID:
                if (value == null) {
                    unsetItemId();
                    break;
                }
                setItemId(((Integer) value).intValue());
                break;
            case PRODUCT_NO:
                if (value == null) {
                    unsetProductNo();
                    break;
                }
                setProductNo((String) value);
                break;
            case PRODUCT_NAME:
                if (value == null) {
                    unsetProductName();
                    break;
                }
                setProductName((String) value);
                break;
            case ITEMCOUNT:
                if (value == null) {
                    unsetItemcount();
                    break;
                }
                setItemcount(((Integer) value).intValue());
                break;
            case ITEMPRICE:
                if (value == null) {
                    unsetItemprice();
                    break;
                }
                // Double fields need a Double; an Integer here fails the cast rather than
                // widening.
                setItemprice(((Double) value).doubleValue());
                break;
            case ITEMORIGINALPRICE:
                if (value == null) {
                    unsetItemoriginalprice();
                    break;
                }
                setItemoriginalprice(((Double) value).doubleValue());
                break;
            case ITEM_IMAGE:
                if (value == null) {
                    unsetItemImage();
                    break;
                }
                setItemImage((String) value);
                break;
            case ITEMTYPE:
                if (value == null) {
                    unsetItemtype();
                    break;
                }
                setItemtype(((Integer) value).intValue());
                break;
            case SMALL_UNIT:
                if (value == null) {
                    unsetSmallUnit();
                    break;
                }
                setSmallUnit(((Integer) value).intValue());
                break;
            case CATALOG_NAME:
                if (value == null) {
                    unsetCatalogName();
                    break;
                }
                setCatalogName((String) value);
                break;
            case FIRST_CATALOG_ID:
                if (value == null) {
                    unsetFirstCatalogId();
                    break;
                }
                setFirstCatalogId((String) value);
                break;
            case WEIGHT:
                if (value == null) {
                    unsetWeight();
                    break;
                }
                setWeight(((Double) value).doubleValue());
                break;
            case VENDER_ID:
                if (value == null) {
                    unsetVenderId();
                    break;
                }
                setVenderId((String) value);
                break;
            case REFMAINITEMID:
                if (value == null) {
                    unsetRefmainitemid();
                    break;
                }
                setRefmainitemid(((Integer) value).intValue());
                break;
            case CATALOG_ID:
                if (value == null) {
                    unsetCatalogId();
                    break;
                }
                setCatalogId((String) value);
                break;
            case SALETYPE:
                if (value == null) {
                    unsetSaletype();
                    break;
                }
                setSaletype(((Integer) value).intValue());
                break;
            case XIANGOU_NUM:
                if (value == null) {
                    unsetXiangouNum();
                    break;
                }
                setXiangouNum(((Integer) value).intValue());
                break;
            case LIMIT_BUY_NUM:
                if (value == null) {
                    unsetLimitBuyNum();
                    break;
                }
                setLimitBuyNum(((Integer) value).intValue());
                break;
            case CATA_LIMIT_NUM:
                if (value == null) {
                    unsetCataLimitNum();
                    break;
                }
                setCataLimitNum(((Integer) value).intValue());
                break;
            case SEND_ID:
                if (value == null) {
                    unsetSendId();
                    break;
                }
                setSendId(((Integer) value).intValue());
                break;
            case OLD_ITEM_ID:
                if (value == null) {
                    unsetOldItemId();
                    break;
                }
                setOldItemId(((Integer) value).intValue());
                break;
            case OLD_ITEMTYPE:
                if (value == null) {
                    unsetOldItemtype();
                    break;
                }
                setOldItemtype(((Integer) value).intValue());
                break;
            case STATUS:
                if (value == null) {
                    unsetStatus();
                    break;
                }
                setStatus(((Integer) value).intValue());
                break;
            case UPDATE_TIME:
                if (value == null) {
                    unsetUpdateTime();
                    break;
                }
                setUpdateTime((String) value);
                break;
        }
        return;
    }

    /**
     * Returns boxed numbers whether or not their bit is set, so an unset numeric field yields 0 or
     * 0.0 rather than null. String fields return null when unset, so callers that need presence
     * must ask isSet.
     */
    @Override
	public Object getFieldValue(Fields field) {
        switch (field) {
            case SALE_ID:
                return Integer.valueOf(getSaleId());
            case AREA_ID:
                return getAreaId();
            case ITEM_ID:
                return Integer.valueOf(getItemId());
            case PRODUCT_NO:
                return getProductNo();
            case PRODUCT_NAME:
                return getProductName();
            case ITEMCOUNT:
                return Integer.valueOf(getItemcount());
            case ITEMPRICE:
                return Double.valueOf(getItemprice());
            case ITEMORIGINALPRICE:
                return Double.valueOf(getItemoriginalprice());
            case ITEM_IMAGE:
                return getItemImage();
            case ITEMTYPE:
                return Integer.valueOf(getItemtype());
            case SMALL_UNIT:
                return Integer.valueOf(getSmallUnit());
            case CATALOG_NAME:
                return getCatalogName();
            case FIRST_CATALOG_ID:
                return getFirstCatalogId();
            case WEIGHT:
                return Double.valueOf(getWeight());
            case VENDER_ID:
                return getVenderId();
            case REFMAINITEMID:
                return Integer.valueOf(getRefmainitemid());
            case CATALOG_ID:
                return getCatalogId();
            case SALETYPE:
                return Integer.valueOf(getSaletype());
            case XIANGOU_NUM:
                return Integer.valueOf(getXiangouNum());
            case LIMIT_BUY_NUM:
                return Integer.valueOf(getLimitBuyNum());
            case CATA_LIMIT_NUM:
                return Integer.valueOf(getCataLimitNum());
            case SEND_ID:
                return Integer.valueOf(getSendId());
            case OLD_ITEM_ID:
                return Integer.valueOf(getOldItemId());
            case OLD_ITEMTYPE:
                return Integer.valueOf(getOldItemtype());
            case STATUS:
                return Integer.valueOf(getStatus());
            case UPDATE_TIME:
                return getUpdateTime();
        }
        throw new IllegalStateException();
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch runs. Each case
     * answers with the same presence test the typed isSetX method uses.
     */
    @Override
	public boolean isSet(Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case SALE_ID:
                return isSetSaleId();
            case AREA_ID:
                return isSetAreaId();
            case ITEM_ID:
                return isSetItemId();
            case PRODUCT_NO:
                return isSetProductNo();
            case PRODUCT_NAME:
                return isSetProductName();
            case ITEMCOUNT:
                return isSetItemcount();
            case ITEMPRICE:
                return isSetItemprice();
            case ITEMORIGINALPRICE:
                return isSetItemoriginalprice();
            case ITEM_IMAGE:
                return isSetItemImage();
            case ITEMTYPE:
                return isSetItemtype();
            case SMALL_UNIT:
                return isSetSmallUnit();
            case CATALOG_NAME:
                return isSetCatalogName();
            case FIRST_CATALOG_ID:
                return isSetFirstCatalogId();
            case WEIGHT:
                return isSetWeight();
            case VENDER_ID:
                return isSetVenderId();
            case REFMAINITEMID:
                return isSetRefmainitemid();
            case CATALOG_ID:
                return isSetCatalogId();
            case SALETYPE:
                return isSetSaletype();
            case XIANGOU_NUM:
                return isSetXiangouNum();
            case LIMIT_BUY_NUM:
                return isSetLimitBuyNum();
            case CATA_LIMIT_NUM:
                return isSetCataLimitNum();
            case SEND_ID:
                return isSetSendId();
            case OLD_ITEM_ID:
                return isSetOldItemId();
            case OLD_ITEMTYPE:
                return isSetOldItemtype();
            case STATUS:
                return isSetStatus();
            case UPDATE_TIME:
                return isSetUpdateTime();
        }
        throw new IllegalStateException();
    }


    /**
     * Anything that is not a ShoppingItem, including null, is unequal. Instances of subclasses
     * pass the instanceof test and go on to the typed overload.
     */
    @Override
	public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ShoppingItem) {
            return equals((ShoppingItem) that);
        }
        return false;
    }

    /**
     * Walks all 26 fields in id order and stops at the first difference. For the numeric fields
     * both presence flags are fixed to true, so their values are compared with != regardless of
     * issetBitfield. For Strings, both must be null, or both non-null and equal by String.equals.
     */
    public boolean equals(ShoppingItem that) {
        if (that == null) {
            return false;
        }

        boolean this_present_saleId = true;
        boolean that_present_saleId = true;
        // With both flags always true, the mismatch branch below never returns, and this block
        // reduces to comparing the two ints.
        if (this_present_saleId || that_present_saleId) {
            if (!this_present_saleId || !that_present_saleId) {
                return false;
            }
            if (this.saleId != that.saleId) {
                return false;
            }
        }

        boolean this_present_areaId = isSetAreaId();
        boolean that_present_areaId = that.isSetAreaId();
        // Presence must match first. The equals call after it runs only when both Strings are
        // non-null, so it cannot throw.
        if (this_present_areaId || that_present_areaId) {
            if (!this_present_areaId || !that_present_areaId) {
                return false;
            }
            if (!this.areaId.equals(that.areaId)) {
                return false;
            }
        }

        boolean this_present_itemId = true;
        boolean that_present_itemId = true;
        if (this_present_itemId || that_present_itemId) {
            if (!this_present_itemId || !that_present_itemId) {
                return false;
            }
            if (this.itemId != that.itemId) {
                return false;
            }
        }

        boolean this_present_productNo = isSetProductNo();
        boolean that_present_productNo = that.isSetProductNo();
        if (this_present_productNo || that_present_productNo) {
            if (!this_present_productNo || !that_present_productNo) {
                return false;
            }
            if (!this.productNo.equals(that.productNo)) {
                return false;
            }
        }

        boolean this_present_productName = isSetProductName();
        boolean that_present_productName = that.isSetProductName();
        if (this_present_productName || that_present_productName) {
            if (!this_present_productName || !that_present_productName) {
                return false;
            }
            if (!this.productName.equals(that.productName)) {
                return false;
            }
        }

        boolean this_present_itemcount = true;
        boolean that_present_itemcount = true;
        if (this_present_itemcount || that_present_itemcount) {
            if (!this_present_itemcount || !that_present_itemcount) {
                return false;
            }
            if (this.itemcount != that.itemcount) {
                return false;
            }
        }

        boolean this_present_itemprice = true;
        boolean that_present_itemprice = true;
        if (this_present_itemprice || that_present_itemprice) {
            if (!this_present_itemprice || !that_present_itemprice) {
                return false;
            }
            // Doubles compare with !=, so prices must match exactly with no tolerance; 0.1 + 0.2
            // and 0.3 count as different.
            if (this.itemprice != that.itemprice) {
                return false;
            }
        }

        boolean this_present_itemoriginalprice = true;
        boolean that_present_itemoriginalprice = true;
        if (this_present_itemoriginalprice || that_present_itemoriginalprice) {
            if (!this_present_itemoriginalprice || !that_present_itemoriginalprice) {
                return false;
            }
            if (this.itemoriginalprice != that.itemoriginalprice) {
                return false;
            }
        }

        boolean this_present_itemImage = isSetItemImage();
        boolean that_present_itemImage = that.isSetItemImage();
        if (this_present_itemImage || that_present_itemImage) {
            if (!this_present_itemImage || !that_present_itemImage) {
                return false;
            }
            if (!this.itemImage.equals(that.itemImage)) {
                return false;
            }
        }

        boolean this_present_itemtype = true;
        boolean that_present_itemtype = true;
        if (this_present_itemtype || that_present_itemtype) {
            if (!this_present_itemtype || !that_present_itemtype) {
                return false;
            }
            if (this.itemtype != that.itemtype) {
                return false;
            }
        }

        boolean this_present_smallUnit = true;
        boolean that_present_smallUnit = true;
        if (this_present_smallUnit || that_present_smallUnit) {
            if (!this_present_smallUnit || !that_present_smallUnit) {
                return false;
            }
            if (this.smallUnit != that.smallUnit) {
                return false;
            }
        }

        boolean this_present_catalogName = isSetCatalogName();
        boolean that_present_catalogName = that.isSetCatalogName();
        if (this_present_catalogName || that_present_catalogName) {
            if (!this_present_catalogName || !that_present_catalogName) {
                return false;
            }
            if (!this.catalogName.equals(that.catalogName)) {
                return false;
            }
        }

        boolean this_present_firstCatalogId = isSetFirstCatalogId();
        boolean that_present_firstCatalogId = that.isSetFirstCatalogId();
        if (this_present_firstCatalogId || that_present_firstCatalogId) {
            if (!this_present_firstCatalogId || !that_present_firstCatalogId) {
                return false;
            }
            if (!this.firstCatalogId.equals(that.firstCatalogId)) {
                return false;
            }
        }

        boolean this_present_weight = true;
        boolean that_present_weight = true;
        if (this_present_weight || that_present_weight) {
            if (!this_present_weight || !that_present_weight) {
                return false;
            }
            if (this.weight != that.weight) {
                return false;
            }
        }

        boolean this_present_venderId = isSetVenderId();
        boolean that_present_venderId = that.isSetVenderId();
        if (this_present_venderId || that_present_venderId) {
            if (!this_present_venderId || !that_present_venderId) {
                return false;
            }
            if (!this.venderId.equals(that.venderId)) {
                return false;
            }
        }

        boolean this_present_refmainitemid = true;
        boolean that_present_refmainitemid = true;
        if (this_present_refmainitemid || that_present_refmainitemid) {
            if (!this_present_refmainitemid || !that_present_refmainitemid) {
                return false;
            }
            if (this.refmainitemid != that.refmainitemid) {
                return false;
            }
        }

        boolean this_present_catalogId = isSetCatalogId();
        boolean that_present_catalogId = that.isSetCatalogId();
        if (this_present_catalogId || that_present_catalogId) {
            if (!this_present_catalogId || !that_present_catalogId) {
                return false;
            }
            if (!this.catalogId.equals(that.catalogId)) {
                return false;
            }
        }

        boolean this_present_saletype = true;
        boolean that_present_saletype = true;
        if (this_present_saletype || that_present_saletype) {
            if (!this_present_saletype || !that_present_saletype) {
                return false;
            }
            if (this.saletype != that.saletype) {
                return false;
            }
        }

        boolean this_present_xiangouNum = true;
        boolean that_present_xiangouNum = true;
        if (this_present_xiangouNum || that_present_xiangouNum) {
            if (!this_present_xiangouNum || !that_present_xiangouNum) {
                return false;
            }
            if (this.xiangouNum != that.xiangouNum) {
                return false;
            }
        }

        boolean this_present_limitBuyNum = true;
        boolean that_present_limitBuyNum = true;
        if (this_present_limitBuyNum || that_present_limitBuyNum) {
            if (!this_present_limitBuyNum || !that_present_limitBuyNum) {
                return false;
            }
            if (this.limitBuyNum != that.limitBuyNum) {
                return false;
            }
        }

        boolean this_present_cataLimitNum = true;
        boolean that_present_cataLimitNum = true;
        if (this_present_cataLimitNum || that_present_cataLimitNum) {
            if (!this_present_cataLimitNum || !that_present_cataLimitNum) {
                return false;
            }
            if (this.cataLimitNum != that.cataLimitNum) {
                return false;
            }
        }

        boolean this_present_sendId = true;
        boolean that_present_sendId = true;
        if (this_present_sendId || that_present_sendId) {
            if (!this_present_sendId || !that_present_sendId) {
                return false;
            }
            if (this.sendId != that.sendId) {
                return false;
            }
        }

        boolean this_present_oldItemId = true;
        boolean that_present_oldItemId = true;
        if (this_present_oldItemId || that_present_oldItemId) {
            if (!this_present_oldItemId || !that_present_oldItemId) {
                return false;
            }
            if (this.oldItemId != that.oldItemId) {
                return false;
            }
        }

        boolean this_present_oldItemtype = true;
        boolean that_present_oldItemtype = true;
        if (this_present_oldItemtype || that_present_oldItemtype) {
            if (!this_present_oldItemtype || !that_present_oldItemtype) {
                return false;
            }
            if (this.oldItemtype != that.oldItemtype) {
                return false;
            }
        }

        boolean this_present_status = true;
        boolean that_present_status = true;
        if (this_present_status || that_present_status) {
            if (!this_present_status || !that_present_status) {
                return false;
            }
            if (this.status != that.status) {
                return false;
            }
        }

        boolean this_present_updateTime = isSetUpdateTime();
        boolean that_present_updateTime = that.isSetUpdateTime();
        if (this_present_updateTime || that_present_updateTime) {
            if (!this_present_updateTime || !that_present_updateTime) {
                return false;
            }
            if (!this.updateTime.equals(that.updateTime)) {
                return false;
            }
        }

        // Every field matched in presence and value.
        return true;
    }


    /**
     * Builds a list holding, for each field in id order, a Boolean presence marker followed by the
     * value when present, and returns the list's hash. Numeric fields always count as present,
     * following the same presence rules as equals. An unset String adds only Boolean.FALSE; for
     * example, areaId null contributes one element, while "A" contributes TRUE and "A".
     */
    @Override
	public int hashCode() {
        List<Object> list = new ArrayList<>();

        boolean present_saleId = true;
        list.add(Boolean.valueOf(present_saleId));
        if (present_saleId) {
            list.add(Integer.valueOf(this.saleId));
        }

        boolean present_areaId = isSetAreaId();
        list.add(Boolean.valueOf(present_areaId));
        if (present_areaId) {
            list.add(this.areaId);
        }

        boolean present_itemId = true;
        list.add(Boolean.valueOf(present_itemId));
        if (present_itemId) {
            list.add(Integer.valueOf(this.itemId));
        }

        boolean present_productNo = isSetProductNo();
        list.add(Boolean.valueOf(present_productNo));
        if (present_productNo) {
            list.add(this.productNo);
        }

        boolean present_productName = isSetProductName();
        list.add(Boolean.valueOf(present_productName));
        if (present_productName) {
            list.add(this.productName);
        }

        boolean present_itemcount = true;
        list.add(Boolean.valueOf(present_itemcount));
        if (present_itemcount) {
            list.add(Integer.valueOf(this.itemcount));
        }

        boolean present_itemprice = true;
        list.add(Boolean.valueOf(present_itemprice));
        if (present_itemprice) {
            list.add(Double.valueOf(this.itemprice));
        }

        boolean present_itemoriginalprice = true;
        list.add(Boolean.valueOf(present_itemoriginalprice));
        if (present_itemoriginalprice) {
            list.add(Double.valueOf(this.itemoriginalprice));
        }

        boolean present_itemImage = isSetItemImage();
        list.add(Boolean.valueOf(present_itemImage));
        if (present_itemImage) {
            list.add(this.itemImage);
        }

        boolean present_itemtype = true;
        list.add(Boolean.valueOf(present_itemtype));
        if (present_itemtype) {
            list.add(Integer.valueOf(this.itemtype));
        }

        boolean present_smallUnit = true;
        list.add(Boolean.valueOf(present_smallUnit));
        if (present_smallUnit) {
            list.add(Integer.valueOf(this.smallUnit));
        }

        boolean present_catalogName = isSetCatalogName();
        list.add(Boolean.valueOf(present_catalogName));
        if (present_catalogName) {
            list.add(this.catalogName);
        }

        boolean present_firstCatalogId = isSetFirstCatalogId();
        list.add(Boolean.valueOf(present_firstCatalogId));
        if (present_firstCatalogId) {
            list.add(this.firstCatalogId);
        }

        boolean present_weight = true;
        list.add(Boolean.valueOf(present_weight));
        if (present_weight) {
            list.add(Double.valueOf(this.weight));
        }

        boolean present_venderId = isSetVenderId();
        list.add(Boolean.valueOf(present_venderId));
        if (present_venderId) {
            list.add(this.venderId);
        }

        boolean present_refmainitemid = true;
        list.add(Boolean.valueOf(present_refmainitemid));
        if (present_refmainitemid) {
            list.add(Integer.valueOf(this.refmainitemid));
        }

        boolean present_catalogId = isSetCatalogId();
        list.add(Boolean.valueOf(present_catalogId));
        if (present_catalogId) {
            list.add(this.catalogId);
        }

        boolean present_saletype = true;
        list.add(Boolean.valueOf(present_saletype));
        if (present_saletype) {
            list.add(Integer.valueOf(this.saletype));
        }

        boolean present_xiangouNum = true;
        list.add(Boolean.valueOf(present_xiangouNum));
        if (present_xiangouNum) {
            list.add(Integer.valueOf(this.xiangouNum));
        }

        boolean present_limitBuyNum = true;
        list.add(Boolean.valueOf(present_limitBuyNum));
        if (present_limitBuyNum) {
            list.add(Integer.valueOf(this.limitBuyNum));
        }

        boolean present_cataLimitNum = true;
        list.add(Boolean.valueOf(present_cataLimitNum));
        if (present_cataLimitNum) {
            list.add(Integer.valueOf(this.cataLimitNum));
        }

        boolean present_sendId = true;
        list.add(Boolean.valueOf(present_sendId));
        if (present_sendId) {
            list.add(Integer.valueOf(this.sendId));
        }

        boolean present_oldItemId = true;
        list.add(Boolean.valueOf(present_oldItemId));
        if (present_oldItemId) {
            list.add(Integer.valueOf(this.oldItemId));
        }

        boolean present_oldItemtype = true;
        list.add(Boolean.valueOf(present_oldItemtype));
        if (present_oldItemtype) {
            list.add(Integer.valueOf(this.oldItemtype));
        }

        boolean present_status = true;
        list.add(Boolean.valueOf(present_status));
        if (present_status) {
            list.add(Integer.valueOf(this.status));
        }

        boolean present_updateTime = isSetUpdateTime();
        list.add(Boolean.valueOf(present_updateTime));
        if (present_updateTime) {
            list.add(this.updateTime);
        }

        // List.hashCode starts at h = 1 and folds each element as 31 * h plus the element's hash.
        // Element order therefore matters, and moving a field changes every item's hash.
        return list.hashCode();
    }

    /**
     * Returns null for any id outside 1 to 26, exactly as findByThriftId does.
     */
    @Override
	public Fields fieldForId(int fieldId) {
        return Fields.findByThriftId(fieldId);
    }


    /**
     * Picks the scheme from the protocol. A TTupleProtocol reports TupleScheme and gets the
     * compact reader; other protocols report StandardScheme. A new scheme object is created on
     * every call.
     */
    @Override
	public void read(TProtocol iprot) throws TException {
        (SCHEME_FACTORIES.get(iprot.getScheme())).getScheme().read(iprot, this);
    }


    /**
     * Same dispatch as read, so an item written through one protocol must be read back through a
     * protocol reporting the same scheme.
     */
    @Override
	public void write(TProtocol oprot) throws TException {
        (SCHEME_FACTORIES.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * Prints every field name and value in id order. Unset Strings appear as null, and numbers are
     * printed whether set or not. For example, a fresh item starts "AppShoppingItem(saleId:0,
     * areaId:null, itemId:0". Because first is set to false just before each check, a separator is
     * written between every pair of fields, and the closing parenthesis follows the last field
     * directly.
     */
    @Override
	public String toString() {
        StringBuilder sb = new StringBuilder("AppShoppingItem(");
        boolean first = true;

        sb.append("saleId:");
        sb.append(this.saleId);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("areaId:");
        if (this.areaId == null) {
            sb.append("null");
        } else {
            sb.append(this.areaId);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("itemId:");
        sb.append(this.itemId);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("productNo:");
        if (this.productNo == null) {
            sb.append("null");
        } else {
            sb.append(this.productNo);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("productName:");
        if (this.productName == null) {
            sb.append("null");
        } else {
            sb.append(this.productName);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("itemcount:");
        sb.append(this.itemcount);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("itemprice:");
        // A double prints through StringBuilder.append, so an unset price shows as 0.0 and large
        // values may appear in exponent form.
        sb.append(this.itemprice);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("itemoriginalprice:");
        sb.append(this.itemoriginalprice);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("itemImage:");
        if (this.itemImage == null) {
            sb.append("null");
        } else {
            sb.append(this.itemImage);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("itemtype:");
        sb.append(this.itemtype);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("smallUnit:");
        sb.append(this.smallUnit);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("catalogName:");
        if (this.catalogName == null) {
            sb.append("null");
        } else {
            sb.append(this.catalogName);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("firstCatalogId:");
        if (this.firstCatalogId == null) {
            sb.append("null");
        } else {
            sb.append(this.firstCatalogId);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("weight:");
        sb.append(this.weight);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("venderId:");
        if (this.venderId == null) {
            sb.append("null");
        } else {
            sb.append(this.venderId);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("refmainitemid:");
        sb.append(this.refmainitemid);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("catalogId:");
        if (this.catalogId == null) {
            sb.append("null");
        } else {
            sb.append(this.catalogId);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("saletype:");
        sb.append(this.saletype);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("xiangouNum:");
        sb.append(this.xiangouNum);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("limitBuyNum:");
        sb.append(this.limitBuyNum);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("cataLimitNum:");
        sb.append(this.cataLimitNum);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("sendId:");
        sb.append(this.sendId);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("oldItemId:");
        sb.append(this.oldItemId);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("oldItemtype:");
        sb.append(this.oldItemtype);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("status:");
        sb.append(this.status);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("updateTime:");
        if (this.updateTime == null) {
            sb.append("null");
        } else {
            sb.append(this.updateTime);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }


    // No required fields, so there is nothing to check
    public void validate() throws TException {
    }

    static {
        // Runs once when the class loads. The keys are the scheme classes that read and write
        // compare against getScheme().
        SCHEME_FACTORIES.put(StandardScheme.class, new ShoppingItemStandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new ShoppingItemTupleSchemeFactory());
        // EnumMap iterates in Fields declaration order, which is id order, and the map is wrapped
        // as unmodifiable below.
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<>(Fields.class);
        // Each entry repeats the field's name and wire type code from its TField descriptor, and
        // the two must stay in step.
        tmpMap.put(Fields.SALE_ID, new FieldMetaData("saleId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.AREA_ID, new FieldMetaData("areaId", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.ITEM_ID, new FieldMetaData("itemId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.PRODUCT_NO, new FieldMetaData("productNo", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.PRODUCT_NAME, new FieldMetaData("productName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.ITEMCOUNT, new FieldMetaData("itemcount", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.ITEMPRICE, new FieldMetaData("itemprice", (byte) 3, new FieldValueMetaData((byte) 4)));
        tmpMap.put(Fields.ITEMORIGINALPRICE, new FieldMetaData("itemoriginalprice", (byte) 3, new FieldValueMetaData((byte) 4)));
        tmpMap.put(Fields.ITEM_IMAGE, new FieldMetaData("itemImage", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.ITEMTYPE, new FieldMetaData("itemtype", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.SMALL_UNIT, new FieldMetaData("smallUnit", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.CATALOG_NAME, new FieldMetaData("catalogName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.FIRST_CATALOG_ID, new FieldMetaData("firstCatalogId", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.WEIGHT, new FieldMetaData("weight", (byte) 3, new FieldValueMetaData((byte) 4)));
        tmpMap.put(Fields.VENDER_ID, new FieldMetaData("venderId", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.REFMAINITEMID, new FieldMetaData("refmainitemid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.CATALOG_ID, new FieldMetaData("catalogId", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.SALETYPE, new FieldMetaData("saletype", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.XIANGOU_NUM, new FieldMetaData("xiangouNum", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.LIMIT_BUY_NUM, new FieldMetaData("limitBuyNum", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.CATA_LIMIT_NUM, new FieldMetaData("cataLimitNum", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.SEND_ID, new FieldMetaData("sendId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.OLD_ITEM_ID, new FieldMetaData("oldItemId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.OLD_ITEMTYPE, new FieldMetaData("oldItemtype", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.STATUS, new FieldMetaData("status", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.UPDATE_TIME, new FieldMetaData("updateTime", (byte) 3, new FieldValueMetaData((byte) 11)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Registers META_DATA_MAP with FieldMetaData under this class, so library code can fetch
        // it by class once this class has been initialised.
        FieldMetaData.addStructMetaDataMap(ShoppingItem.class, META_DATA_MAP);
    }

    /**
     * Copies the whole bitfield in one assignment, so every primitive's set flag carries over with
     * its value. Strings are copied only when non-null, which leaves the new item's field null
     * exactly where the source's is. Passing null throws NullPointerException.
     */
    public ShoppingItem(ShoppingItem other) {
        this.issetBitfield = other.issetBitfield;
        this.saleId = other.saleId;
        if (other.isSetAreaId()) {
            this.areaId = other.areaId;
        }
        this.itemId = other.itemId;
        if (other.isSetProductNo()) {
            this.productNo = other.productNo;
        }
        if (other.isSetProductName()) {
            this.productName = other.productName;
        }
        this.itemcount = other.itemcount;
        this.itemprice = other.itemprice;
        this.itemoriginalprice = other.itemoriginalprice;
        if (other.isSetItemImage()) {
            this.itemImage = other.itemImage;
        }
        this.itemtype = other.itemtype;
        this.smallUnit = other.smallUnit;
        if (other.isSetCatalogName()) {
            this.catalogName = other.catalogName;
        }
        if (other.isSetFirstCatalogId()) {
            this.firstCatalogId = other.firstCatalogId;
        }
        this.weight = other.weight;
        if (other.isSetVenderId()) {
            this.venderId = other.venderId;
        }
        this.refmainitemid = other.refmainitemid;
        if (other.isSetCatalogId()) {
            this.catalogId = other.catalogId;
        }
        this.saletype = other.saletype;
        this.xiangouNum = other.xiangouNum;
        this.limitBuyNum = other.limitBuyNum;
        this.cataLimitNum = other.cataLimitNum;
        this.sendId = other.sendId;
        this.oldItemId = other.oldItemId;
        this.oldItemtype = other.oldItemtype;
        this.status = other.status;
        if (other.isSetUpdateTime()) {
            this.updateTime = other.updateTime;
        }
    }

    /**
     * Id-tagged format: each field is written with its id and type code, so the reader can accept
     * fields in any order and skip ones it does not recognise.
     */
    private static class ShoppingItemStandardScheme extends StandardScheme<ShoppingItem> {
        private ShoppingItemStandardScheme() {
        }

        /**
         * Reads fields until the stop marker and assigns each one by id into struct. Fields absent
         * from the input keep whatever struct already held, so reading into a reused object
         * without calling clear first mixes old and new values.
         */
        @Override
		public void read(TProtocol iprot, ShoppingItem struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that writeFieldStop emits at the end of the struct.
                if (schemeField.type == 0) {
                    break;
                }
                // Each case accepts the value only when the type code matches the field's
                // descriptor. A mismatched type is passed to TProtocolUtil.skip, which consumes it
                // so the stream stays aligned.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            // The field is assigned directly, so the explicit set call after it is
                            // what raises bit 0. Without that call, isSetSaleId would stay false
                            // after a read.
                            struct.saleId = iprot.readI32();
                            struct.setSaleIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.areaId = iprot.readString();
                            // For a String this call is a no-op; the non-null value from
                            // readString already makes the field present.
                            struct.setAreaIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            struct.itemId = iprot.readI32();
                            struct.setItemIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.productNo = iprot.readString();
                            struct.setProductNoIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 5:
                        if (schemeField.type == 11) {
                            struct.productName = iprot.readString();
                            struct.setProductNameIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 6:
                        if (schemeField.type == 8) {
                            struct.itemcount = iprot.readI32();
                            struct.setItemcountIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 7:
                        if (schemeField.type == 4) {
                            struct.itemprice = iprot.readDouble();
                            struct.setItempriceIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 8:
                        if (schemeField.type == 4) {
                            struct.itemoriginalprice = iprot.readDouble();
                            struct.setItemoriginalpriceIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 9:
                        if (schemeField.type == 11) {
                            struct.itemImage = iprot.readString();
                            struct.setItemImageIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 10:
                        if (schemeField.type == 8) {
                            struct.itemtype = iprot.readI32();
                            struct.setItemtypeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 11:
                        if (schemeField.type == 8) {
                            struct.smallUnit = iprot.readI32();
                            struct.setSmallUnitIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 12:
                        if (schemeField.type == 11) {
                            struct.catalogName = iprot.readString();
                            struct.setCatalogNameIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 13:
                        if (schemeField.type == 11) {
                            struct.firstCatalogId = iprot.readString();
                            struct.setFirstCatalogIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 14:
                        if (schemeField.type == 4) {
                            struct.weight = iprot.readDouble();
                            struct.setWeightIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 15:
                        if (schemeField.type == 11) {
                            struct.venderId = iprot.readString();
                            struct.setVenderIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 16:
                        if (schemeField.type == 8) {
                            struct.refmainitemid = iprot.readI32();
                            struct.setRefmainitemidIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 17:
                        if (schemeField.type == 11) {
                            struct.catalogId = iprot.readString();
                            struct.setCatalogIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 18:
                        if (schemeField.type == 8) {
                            struct.saletype = iprot.readI32();
                            struct.setSaletypeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 19:
                        if (schemeField.type == 8) {
                            struct.xiangouNum = iprot.readI32();
                            struct.setXiangouNumIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 20:
                        if (schemeField.type == 8) {
                            struct.limitBuyNum = iprot.readI32();
                            struct.setLimitBuyNumIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 21:
                        if (schemeField.type == 8) {
                            struct.cataLimitNum = iprot.readI32();
                            struct.setCataLimitNumIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 22:
                        if (schemeField.type == 8) {
                            struct.sendId = iprot.readI32();
                            struct.setSendIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 23:
                        if (schemeField.type == 8) {
                            struct.oldItemId = iprot.readI32();
                            struct.setOldItemIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 24:
                        if (schemeField.type == 8) {
                            struct.oldItemtype = iprot.readI32();
                            struct.setOldItemtypeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 25:
                        if (schemeField.type == 8) {
                            struct.status = iprot.readI32();
                            struct.setStatusIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 26:
                        if (schemeField.type == 11) {
                            struct.updateTime = iprot.readString();
                            struct.setUpdateTimeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    // Ids outside 1 to 26 are skipped whole, so input that carries extra fields
                    // still reads.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                // readFieldEnd follows every field, including skipped ones, to match the writer's
                // writeFieldBegin and writeFieldEnd pairs.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Writes the 17 numeric fields unconditionally, even with their bit clear, and each String
         * only when non-null, all in id order, followed by the stop marker. After a standard write
         * and read, every numeric field therefore comes back set. For example, an item whose
         * saleId was never assigned arrives with saleId 0 and isSetSaleId true.
         */
        @Override
		public void write(TProtocol oprot, ShoppingItem struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(ShoppingItem.STRUCT_DESC);
            oprot.writeFieldBegin(ShoppingItem.SALE_ID_FIELD_DESC);
            oprot.writeI32(struct.saleId);
            oprot.writeFieldEnd();
            // A null String is left out, so the reader keeps its own value for that field, which
            // is null on a fresh item.
            if (struct.areaId != null) {
                oprot.writeFieldBegin(ShoppingItem.AREA_ID_FIELD_DESC);
                oprot.writeString(struct.areaId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(ShoppingItem.ITEM_ID_FIELD_DESC);
            oprot.writeI32(struct.itemId);
            oprot.writeFieldEnd();
            if (struct.productNo != null) {
                oprot.writeFieldBegin(ShoppingItem.PRODUCT_NO_FIELD_DESC);
                oprot.writeString(struct.productNo);
                oprot.writeFieldEnd();
            }
            if (struct.productName != null) {
                oprot.writeFieldBegin(ShoppingItem.PRODUCT_NAME_FIELD_DESC);
                oprot.writeString(struct.productName);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(ShoppingItem.ITEMCOUNT_FIELD_DESC);
            oprot.writeI32(struct.itemcount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.ITEMPRICE_FIELD_DESC);
            oprot.writeDouble(struct.itemprice);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.ITEMORIGINALPRICE_FIELD_DESC);
            oprot.writeDouble(struct.itemoriginalprice);
            oprot.writeFieldEnd();
            if (struct.itemImage != null) {
                oprot.writeFieldBegin(ShoppingItem.ITEM_IMAGE_FIELD_DESC);
                oprot.writeString(struct.itemImage);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(ShoppingItem.ITEMTYPE_FIELD_DESC);
            oprot.writeI32(struct.itemtype);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.SMALL_UNIT_FIELD_DESC);
            oprot.writeI32(struct.smallUnit);
            oprot.writeFieldEnd();
            if (struct.catalogName != null) {
                oprot.writeFieldBegin(ShoppingItem.CATALOG_NAME_FIELD_DESC);
                oprot.writeString(struct.catalogName);
                oprot.writeFieldEnd();
            }
            if (struct.firstCatalogId != null) {
                oprot.writeFieldBegin(ShoppingItem.FIRST_CATALOG_ID_FIELD_DESC);
                oprot.writeString(struct.firstCatalogId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(ShoppingItem.WEIGHT_FIELD_DESC);
            oprot.writeDouble(struct.weight);
            oprot.writeFieldEnd();
            if (struct.venderId != null) {
                oprot.writeFieldBegin(ShoppingItem.VENDER_ID_FIELD_DESC);
                oprot.writeString(struct.venderId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(ShoppingItem.REFMAINITEMID_FIELD_DESC);
            oprot.writeI32(struct.refmainitemid);
            oprot.writeFieldEnd();
            if (struct.catalogId != null) {
                oprot.writeFieldBegin(ShoppingItem.CATALOG_ID_FIELD_DESC);
                oprot.writeString(struct.catalogId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(ShoppingItem.SALETYPE_FIELD_DESC);
            oprot.writeI32(struct.saletype);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.XIANGOU_NUM_FIELD_DESC);
            oprot.writeI32(struct.xiangouNum);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.LIMIT_BUY_NUM_FIELD_DESC);
            oprot.writeI32(struct.limitBuyNum);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.CATA_LIMIT_NUM_FIELD_DESC);
            oprot.writeI32(struct.cataLimitNum);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.SEND_ID_FIELD_DESC);
            oprot.writeI32(struct.sendId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.OLD_ITEM_ID_FIELD_DESC);
            oprot.writeI32(struct.oldItemId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.OLD_ITEMTYPE_FIELD_DESC);
            oprot.writeI32(struct.oldItemtype);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ShoppingItem.STATUS_FIELD_DESC);
            oprot.writeI32(struct.status);
            oprot.writeFieldEnd();
            if (struct.updateTime != null) {
                oprot.writeFieldBegin(ShoppingItem.UPDATE_TIME_FIELD_DESC);
                oprot.writeString(struct.updateTime);
                oprot.writeFieldEnd();
            }
            // The stop marker ends the reader's field loop. Without it the reader would keep
            // consuming the stream as further fields.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Hands out a fresh scheme on each call. The scheme classes hold no fields, so instances carry
     * nothing from one call to the next.
     */
    private static class ShoppingItemStandardSchemeFactory implements SchemeFactory {
        private ShoppingItemStandardSchemeFactory() {
        }

        @Override
		public ShoppingItem.ShoppingItemStandardScheme getScheme() {
            return new ShoppingItem.ShoppingItemStandardScheme();
        }
    }

    /**
     * Compact format for TTupleProtocol: a presence mask followed by bare values, with no ids or
     * type codes. Writer and reader must therefore agree exactly on field order and count.
     */
    private static class ShoppingItemTupleScheme extends TupleScheme<ShoppingItem> {
        private ShoppingItemTupleScheme() {
        }

        /**
         * First builds a 26-bit mask in which bit i stands for the field with id i + 1, using the
         * same isSet tests as the typed methods. It then writes the mask, followed by the values
         * of the set fields in the same order. Unlike the standard writer, it leaves out unset
         * numeric fields. For example, an item with only saleId 7 and areaId "A" set gets mask
         * bits 0 and 1, then the int 7 and the string "A".
         */
        @Override
		public void write(TProtocol prot, ShoppingItem struct) throws TException {
            // The cast throws ClassCastException if this scheme is reached with a protocol that is
            // not a TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetSaleId()) {
                optionals.set(0);
            }
            if (struct.isSetAreaId()) {
                optionals.set(1);
            }
            if (struct.isSetItemId()) {
                optionals.set(2);
            }
            if (struct.isSetProductNo()) {
                optionals.set(3);
            }
            if (struct.isSetProductName()) {
                optionals.set(4);
            }
            if (struct.isSetItemcount()) {
                optionals.set(5);
            }
            if (struct.isSetItemprice()) {
                optionals.set(6);
            }
            if (struct.isSetItemoriginalprice()) {
                optionals.set(7);
            }
            if (struct.isSetItemImage()) {
                optionals.set(8);
            }
            if (struct.isSetItemtype()) {
                optionals.set(9);
            }
            if (struct.isSetSmallUnit()) {
                optionals.set(10);
            }
            if (struct.isSetCatalogName()) {
                optionals.set(11);
            }
            if (struct.isSetFirstCatalogId()) {
                optionals.set(12);
            }
            if (struct.isSetWeight()) {
                optionals.set(13);
            }
            if (struct.isSetVenderId()) {
                optionals.set(14);
            }
            if (struct.isSetRefmainitemid()) {
                optionals.set(15);
            }
            if (struct.isSetCatalogId()) {
                optionals.set(16);
            }
            if (struct.isSetSaletype()) {
                optionals.set(17);
            }
            if (struct.isSetXiangouNum()) {
                optionals.set(18);
            }
            if (struct.isSetLimitBuyNum()) {
                optionals.set(19);
            }
            if (struct.isSetCataLimitNum()) {
                optionals.set(20);
            }
            if (struct.isSetSendId()) {
                optionals.set(21);
            }
            if (struct.isSetOldItemId()) {
                optionals.set(22);
            }
            if (struct.isSetOldItemtype()) {
                optionals.set(23);
            }
            if (struct.isSetStatus()) {
                optionals.set(24);
            }
            if (struct.isSetUpdateTime()) {
                optionals.set(25);
            }
            // The width 26 must equal the reader's readBitSet(26): one slot per field, with bits
            // 26 and up never used.
            oprot.writeBitSet(optionals, 26);
            // Values must follow the same field order as the mask bits, because the reader
            // consumes them by position alone.
            if (struct.isSetSaleId()) {
                oprot.writeI32(struct.saleId);
            }
            if (struct.isSetAreaId()) {
                oprot.writeString(struct.areaId);
            }
            if (struct.isSetItemId()) {
                oprot.writeI32(struct.itemId);
            }
            if (struct.isSetProductNo()) {
                oprot.writeString(struct.productNo);
            }
            if (struct.isSetProductName()) {
                oprot.writeString(struct.productName);
            }
            if (struct.isSetItemcount()) {
                oprot.writeI32(struct.itemcount);
            }
            if (struct.isSetItemprice()) {
                oprot.writeDouble(struct.itemprice);
            }
            if (struct.isSetItemoriginalprice()) {
                oprot.writeDouble(struct.itemoriginalprice);
            }
            if (struct.isSetItemImage()) {
                oprot.writeString(struct.itemImage);
            }
            if (struct.isSetItemtype()) {
                oprot.writeI32(struct.itemtype);
            }
            if (struct.isSetSmallUnit()) {
                oprot.writeI32(struct.smallUnit);
            }
            if (struct.isSetCatalogName()) {
                oprot.writeString(struct.catalogName);
            }
            if (struct.isSetFirstCatalogId()) {
                oprot.writeString(struct.firstCatalogId);
            }
            if (struct.isSetWeight()) {
                oprot.writeDouble(struct.weight);
            }
            if (struct.isSetVenderId()) {
                oprot.writeString(struct.venderId);
            }
            if (struct.isSetRefmainitemid()) {
                oprot.writeI32(struct.refmainitemid);
            }
            if (struct.isSetCatalogId()) {
                oprot.writeString(struct.catalogId);
            }
            if (struct.isSetSaletype()) {
                oprot.writeI32(struct.saletype);
            }
            if (struct.isSetXiangouNum()) {
                oprot.writeI32(struct.xiangouNum);
            }
            if (struct.isSetLimitBuyNum()) {
                oprot.writeI32(struct.limitBuyNum);
            }
            if (struct.isSetCataLimitNum()) {
                oprot.writeI32(struct.cataLimitNum);
            }
            if (struct.isSetSendId()) {
                oprot.writeI32(struct.sendId);
            }
            if (struct.isSetOldItemId()) {
                oprot.writeI32(struct.oldItemId);
            }
            if (struct.isSetOldItemtype()) {
                oprot.writeI32(struct.oldItemtype);
            }
            if (struct.isSetStatus()) {
                oprot.writeI32(struct.status);
            }
            if (struct.isSetUpdateTime()) {
                oprot.writeString(struct.updateTime);
            }
        }

		/**
		 * Reads the 26-bit mask, then reads one value for each set bit in field order and marks
		 * that field set. Fields whose bit is clear keep whatever struct already held. Because no
		 * id or type is checked, a mask or order that differs from the writer's misreads every
		 * value after the first mismatch.
		 */
		@Override
		public void read(TProtocol prot, ShoppingItem struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(26);
            if (incoming.get(0)) {
                struct.saleId = iprot.readI32();
                struct.setSaleIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.areaId = iprot.readString();
                struct.setAreaIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.itemId = iprot.readI32();
                // Mask bit 2 means itemId here, but in issetBitfield itemId is bit 1. The
                // numberings differ because Strings take mask slots but no issetBitfield bits.
                struct.setItemIdIsSet(true);
            }
            if (incoming.get(3)) {
                struct.productNo = iprot.readString();
                struct.setProductNoIsSet(true);
            }
            if (incoming.get(4)) {
                struct.productName = iprot.readString();
                struct.setProductNameIsSet(true);
            }
            if (incoming.get(5)) {
                struct.itemcount = iprot.readI32();
                struct.setItemcountIsSet(true);
            }
            if (incoming.get(6)) {
                struct.itemprice = iprot.readDouble();
                struct.setItempriceIsSet(true);
            }
            if (incoming.get(7)) {
                struct.itemoriginalprice = iprot.readDouble();
                struct.setItemoriginalpriceIsSet(true);
            }
            if (incoming.get(8)) {
                struct.itemImage = iprot.readString();
                struct.setItemImageIsSet(true);
            }
            if (incoming.get(9)) {
                struct.itemtype = iprot.readI32();
                struct.setItemtypeIsSet(true);
            }
            if (incoming.get(10)) {
                struct.smallUnit = iprot.readI32();
                struct.setSmallUnitIsSet(true);
            }
            if (incoming.get(11)) {
                struct.catalogName = iprot.readString();
                struct.setCatalogNameIsSet(true);
            }
            if (incoming.get(12)) {
                struct.firstCatalogId = iprot.readString();
                struct.setFirstCatalogIdIsSet(true);
            }
            if (incoming.get(13)) {
                struct.weight = iprot.readDouble();
                struct.setWeightIsSet(true);
            }
            if (incoming.get(14)) {
                struct.venderId = iprot.readString();
                struct.setVenderIdIsSet(true);
            }
            if (incoming.get(15)) {
                struct.refmainitemid = iprot.readI32();
                struct.setRefmainitemidIsSet(true);
            }
            if (incoming.get(16)) {
                struct.catalogId = iprot.readString();
                struct.setCatalogIdIsSet(true);
            }
            if (incoming.get(17)) {
                struct.saletype = iprot.readI32();
                struct.setSaletypeIsSet(true);
            }
            if (incoming.get(18)) {
                struct.xiangouNum = iprot.readI32();
                struct.setXiangouNumIsSet(true);
            }
            if (incoming.get(19)) {
                struct.limitBuyNum = iprot.readI32();
                struct.setLimitBuyNumIsSet(true);
            }
            if (incoming.get(20)) {
                struct.cataLimitNum = iprot.readI32();
                struct.setCataLimitNumIsSet(true);
            }
            if (incoming.get(21)) {
                struct.sendId = iprot.readI32();
                struct.setSendIdIsSet(true);
            }
            if (incoming.get(22)) {
                struct.oldItemId = iprot.readI32();
                struct.setOldItemIdIsSet(true);
            }
            if (incoming.get(23)) {
                struct.oldItemtype = iprot.readI32();
                struct.setOldItemtypeIsSet(true);
            }
            if (incoming.get(24)) {
                struct.status = iprot.readI32();
                struct.setStatusIsSet(true);
            }
            if (incoming.get(25)) {
                struct.updateTime = iprot.readString();
                struct.setUpdateTimeIsSet(true);
            }
        }
    }

    /**
     * Registered under TupleScheme.class, so it serves protocols whose getScheme() returns that
     * class.
     */
    private static class ShoppingItemTupleSchemeFactory implements SchemeFactory {
        private ShoppingItemTupleSchemeFactory() {
        }

        @Override
		public ShoppingItem.ShoppingItemTupleScheme getScheme() {
            return new ShoppingItem.ShoppingItemTupleScheme();
        }
    }

    /**
     * One constant per field, in id order 1 to 26. Each thriftId must match the id in the field's
     * TField descriptor and the standard reader's case, and the constant order also fixes the
     * iteration order of META_DATA_MAP.
     */
    public enum Fields implements TFieldIdEnum {
        SALE_ID((short) 1, "saleId"),
        AREA_ID((short) 2, "areaId"),
        ITEM_ID((short) 3, "itemId"),
        PRODUCT_NO((short) 4, "productNo"),
        PRODUCT_NAME((short) 5, "productName"),
        ITEMCOUNT((short) 6, "itemcount"),
        ITEMPRICE((short) 7, "itemprice"),
        ITEMORIGINALPRICE((short) 8, "itemoriginalprice"),
        ITEM_IMAGE((short) 9, "itemImage"),
        ITEMTYPE((short) 10, "itemtype"),
        SMALL_UNIT((short) 11, "smallUnit"),
        CATALOG_NAME((short) 12, "catalogName"),
        FIRST_CATALOG_ID((short) 13, "firstCatalogId"),
        WEIGHT((short) 14, "weight"),
        VENDER_ID((short) 15, "venderId"),
        REFMAINITEMID((short) 16, "refmainitemid"),
        CATALOG_ID((short) 17, "catalogId"),
        SALETYPE((short) 18, "saletype"),
        XIANGOU_NUM((short) 19, "xiangouNum"),
        LIMIT_BUY_NUM((short) 20, "limitBuyNum"),
        CATA_LIMIT_NUM((short) 21, "cataLimitNum"),
        SEND_ID((short) 22, "sendId"),
        OLD_ITEM_ID((short) 23, "oldItemId"),
        OLD_ITEMTYPE((short) 24, "oldItemtype"),
        STATUS((short) 25, "status"),
        UPDATE_TIME((short) 26, "updateTime");

        /**
         * Filled once in the static block below from every constant's fieldName, so each of the 26
         * names maps to its constant.
         */
        private static final Map<String, Fields> BY_NAME = new HashMap<>();

        static {
            // EnumSet.allOf iterates in declaration order. The names are all distinct, so no entry
            // overwrites another.
            for (Fields field : EnumSet.allOf(Fields.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;
        private final String fieldName;

        Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        /**
         * Returns the short id that the standard scheme writes on the wire and switches on when
         * reading.
         */
        @Override
		public short getThriftFieldId() {
            return this.thriftId;
        }

        /**
         * Maps a numeric id to its constant with a plain switch. Any id outside 1 to 26, including
         * 0 and negative values, returns null rather than throwing, so callers must check the
         * result.
         */
        public static Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return SALE_ID;
                case 2:
                    return AREA_ID;
                case 3:
                    return ITEM_ID;
                case 4:
                    return PRODUCT_NO;
                case 5:
                    return PRODUCT_NAME;
                case 6:
                    return ITEMCOUNT;
                case 7:
                    return ITEMPRICE;
                case 8:
                    return ITEMORIGINALPRICE;
                case 9:
                    return ITEM_IMAGE;
                case 10:
                    return ITEMTYPE;
                case 11:
                    return SMALL_UNIT;
                case 12:
                    return CATALOG_NAME;
                case 13:
                    return FIRST_CATALOG_ID;
                case 14:
                    return WEIGHT;
                case 15:
                    return VENDER_ID;
                case 16:
                    return REFMAINITEMID;
                case 17:
                    return CATALOG_ID;
                case 18:
                    return SALETYPE;
                case 19:
                    return XIANGOU_NUM;
                case 20:
                    return LIMIT_BUY_NUM;
                case 21:
                    return CATA_LIMIT_NUM;
                case 22:
                    return SEND_ID;
                case 23:
                    return OLD_ITEM_ID;
                case 24:
                    return OLD_ITEMTYPE;
                case 25:
                    return STATUS;
                case 26:
                    return UPDATE_TIME;
            }
            return null;
        }

        /**
         * Returns the name given in the constant, which is also its key in BY_NAME and the name in
         * its META_DATA_MAP entry.
         */
        @Override
		public String getFieldName() {
            return this.fieldName;
        }
    }
}
