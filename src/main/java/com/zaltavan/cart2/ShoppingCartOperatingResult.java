/*
 * Holds the reply of the shoppingCartOperating call, a single AppShoppingCartResponse under field
 * id 0, and moves it through a Thrift protocol. As with the argument struct, read and write pick
 * the standard or tuple scheme by the protocol's scheme class through SCHEME_FACTORIES. The only
 * field is a reference, so set means non-null and no isset bitfield is kept; the accessors,
 * equalsTo, hashCode, compareTo and both schemes all test presence that way. validate delegates to
 * the response object when one is present.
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

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class ShoppingCartOperatingResult implements TBase<ShoppingCartOperatingResult, ShoppingCartOperatingResult.ShoppingCartOperatingResultField>, Serializable, Cloneable, Comparable<ShoppingCartOperatingResult> {
  private static final TStruct STRUCT_DESC = new TStruct("shoppingCartOperating_result");

  /**
   * Id 0 is the slot for the call's return value. It must match findByThriftId and the case label
   * in the standard read loop.
   */
  private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);

  /**
   * As in the argument struct, a protocol whose scheme class isn't one of these two keys gets
   * null, and read or write then fails with a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    SCHEME_FACTORIES.put(StandardScheme.class, new ResultStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new ResultTupleSchemeFactory());
  }

  public AppShoppingCartResponse success;

  public enum ShoppingCartOperatingResultField implements TFieldIdEnum {
    SUCCESS((short)0, "success");

    private static final Map<String, ShoppingCartOperatingResultField> BY_NAME = new HashMap<String, ShoppingCartOperatingResultField>();

    static {
      for (ShoppingCartOperatingResultField field : EnumSet.allOf(ShoppingCartOperatingResultField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Only id 0 maps to a constant; any other id returns null, so fieldForId rejects it too.
     */
    public static ShoppingCartOperatingResultField findByThriftId(int fieldId) {
      switch(fieldId) {
        case 0:
          return SUCCESS;
        default:
          return null;
      }
    }

    private final short thriftId;
    private final String fieldName;

    ShoppingCartOperatingResultField(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    @Override
    public short getThriftFieldId() {
      return thriftId;
    }

    @Override
    public String getFieldName() {
      return fieldName;
    }
  }

  public static final Map<ShoppingCartOperatingResultField, FieldMetaData> META_DATA_MAP;
  static {
    Map<ShoppingCartOperatingResultField, FieldMetaData> tmpMap = new EnumMap<ShoppingCartOperatingResultField, FieldMetaData>(ShoppingCartOperatingResultField.class);
    // The single field has DEFAULT requirement, so a reply without a response is still
    // well-formed. The map is registered under this class for metadata lookups.
    tmpMap.put(ShoppingCartOperatingResultField.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT,
        new StructMetaData(TType.STRUCT, AppShoppingCartResponse.class)));
    META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ShoppingCartOperatingResult.class, META_DATA_MAP);
  }

  public ShoppingCartOperatingResult() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ShoppingCartOperatingResult(ShoppingCartOperatingResult other) {
    // The response is copied through AppShoppingCartResponse's copy constructor, so the two
    // structs hold different objects; a null success stays null.
    if (other.isSetSuccess()) {
      this.success = new AppShoppingCartResponse(other.success);
    }
  }

  @Override
  public ShoppingCartOperatingResult deepCopy() {
    return new ShoppingCartOperatingResult(this);
  }

  @Override
  public void clear() {
    this.success = null;
  }

  public AppShoppingCartResponse getSuccess() {
    return this.success;
  }

  public ShoppingCartOperatingResult setSuccess(AppShoppingCartResponse success) {
    this.success = success;
    return this;
  }

  public void unsetSuccess() {
    this.success = null;
  }

  /** Returns true if field success is set (has been assigned a value) and false otherwise */
  public boolean isSetSuccess() {
    return this.success != null;
  }

  /**
   * true is a no-op, since a non-null reference already means set; false drops the response.
   */
  public void setSuccessIsSet(boolean value) {
    if (!value) {
      this.success = null;
    }
  }

  @Override
  public void setFieldValue(ShoppingCartOperatingResultField field, Object value) {
    switch (field) {
    case SUCCESS:
      if (value == null) {
        unsetSuccess();
      } else {
        setSuccess((AppShoppingCartResponse)value);
      }
      break;

    }
  }

  @Override
  public Object getFieldValue(ShoppingCartOperatingResultField field) {
    switch (field) {
    case SUCCESS:
      return getSuccess();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(ShoppingCartOperatingResultField field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case SUCCESS:
      return isSetSuccess();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof ShoppingCartOperatingResult) {
      return this.equalsTo((ShoppingCartOperatingResult)that);
    }
    return false;
  }

  /**
   * The structs are equal when both lack a response, or when both have one and deepEquals agrees.
   * One present and one absent is unequal.
   */
  public boolean equalsTo(ShoppingCartOperatingResult that) {
    if (that == null) {
      return false;
    }

    boolean this_present_success = true && this.isSetSuccess();
    boolean that_present_success = true && that.isSetSuccess();
    if (this_present_success || that_present_success) {
      if (!(this_present_success && that_present_success))
        return false;
      if (!this.success.deepEquals(that.success))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A null success gives the list [false], and a set one gives [true, success], whose hash also
    // takes in the response's own hashCode.
    List<Object> list = new ArrayList<Object>();

    boolean present_success = true && (isSetSuccess());
    list.add(present_success);
    if (present_success)
      list.add(success);

    return list.hashCode();
  }

  @Override
  public int compareTo(ShoppingCartOperatingResult other) {
    // A null other throws from getClass, and a different runtime class is ordered by class name.
    if (!ShoppingCartOperatingResult.class.equals(other.getClass())) {
      return ShoppingCartOperatingResult.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // An absent response sorts before a present one, and two present ones are ordered by
    // TBaseHelper.compareTo on the responses.
    lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSuccess()) {
      lastComparison = TBaseHelper.compareTo(this.success, other.success);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public ShoppingCartOperatingResultField fieldForId(int fieldId) {
    return ShoppingCartOperatingResultField.findByThriftId(fieldId);
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("shoppingCartOperating_result(");

    sb.append("success:");
    if (this.success == null) {
      sb.append("null");
    } else {
      sb.append(this.success);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Nothing is required at this level; only a present response is checked.
   */
  public void validate() throws TException {
    // check for sub-struct validity
    if (success != null) {
      success.validate();
    }
  }

  private static class ResultStandardSchemeFactory implements SchemeFactory {
    @Override
    public ResultStandardScheme getScheme() {
      return new ResultStandardScheme();
    }
  }

  private static class ResultStandardScheme extends StandardScheme<ShoppingCartOperatingResult> {

    @Override
    public void read(TProtocol iprot, ShoppingCartOperatingResult struct) throws TException {
      TField schemeField;
      // Loops until STOP. Field 0 with a struct type is read into a newly allocated response; a
      // mismatched type or any other id is skipped, so extra fields from a peer are tolerated. If
      // no field 0 arrives, success keeps whatever the struct already held, and validate runs over
      // the finished struct.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 0: // SUCCESS
            if (schemeField.type == TType.STRUCT) {
              struct.success = new AppShoppingCartResponse();
              struct.success.read(iprot);
              struct.setSuccessIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, ShoppingCartOperatingResult struct) throws TException {
      // Validating first means a failing response throws before any bytes go out. A null success
      // writes an empty struct holding just the STOP marker.
      struct.validate();
      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.success != null) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        struct.success.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ResultTupleSchemeFactory implements SchemeFactory {
    @Override
    public ResultTupleScheme getScheme() {
      return new ResultTupleScheme();
    }
  }

  private static class ResultTupleScheme extends TupleScheme<ShoppingCartOperatingResult> {

    @Override
    public void write(TProtocol prot, ShoppingCartOperatingResult struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Writes a 1-bit header that is set only when a response is present, followed by the
      // response itself, so a null success produces just the header.
      BitSet optionals = new BitSet();
      if (struct.isSetSuccess()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetSuccess()) {
        struct.success.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, ShoppingCartOperatingResult struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Must read the same 1-bit width the writer used. With the bit clear, success is left as it
      // was rather than reset to null.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.success = new AppShoppingCartResponse();
        struct.success.read(iprot);
        struct.setSuccessIsSet(true);
      }
    }
  }

}
