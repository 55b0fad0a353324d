/*
 * A group record with a message type, a first message, a read flag, an unread count, a
 * last-read-time string and a list of discount messages, which can be read from and written to any
 * Thrift protocol. Reads and writes go through a per-protocol scheme chosen from the static
 * schemes map: the standard scheme tags each field with its id and type, and the tuple scheme
 * writes a presence bit set followed by untagged values. Object fields count as set when they are
 * non-null, while the boolean and int fields keep their set state in a shared bit field that
 * setters, constructors, clear and both readers update. Java serialization is routed through the
 * compact protocol, so the same wire code covers both paths.
 */
package com.talratra.mobile.messagebox.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class MessageGroup implements TBase<MessageGroup, MessageGroup._Fields>, Serializable, Cloneable, Comparable<MessageGroup> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("MessageGroup");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id, and these ids have to
   * match the _Fields constants, the findByThriftId switch and the case labels in the standard
   * reader, or incoming fields would be skipped as unknown.
   */
  private static final TField MESSAGE_TYPE_FIELD_DESC = new TField("messageType", TType.STRING, (short)1);
  private static final TField FIRST_MESSAGE_FIELD_DESC = new TField("firstMessage", TType.STRUCT, (short)2);
  private static final TField READ_STATUS_FIELD_DESC = new TField("readStatus", TType.BOOL, (short)3);
  private static final TField UN_READ_COUNT_FIELD_DESC = new TField("unReadCount", TType.I32, (short)4);
  private static final TField LAST_READ_TIME_FIELD_DESC = new TField("lastReadTime", TType.STRING, (short)5);
  /**
   * Declared as LIST, and the standard writer adds the element type STRUCT when it starts the
   * list.
   */
  private static final TField DISCOUNT_MESSAGES_FIELD_DESC = new TField("discountMessages", TType.LIST, (short)6);

  /**
   * Keyed by the scheme class that a protocol reports from getScheme, which is how read and write
   * pick the standard or the tuple encoding at run time.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new MessageGroupStandardSchemeFactory());
    schemes.put(TupleScheme.class, new MessageGroupTupleSchemeFactory());
  }

  public String messageType;
  public Message firstMessage;
  /**
   * A primitive can't be null, so whether this field and unReadCount have been assigned is tracked
   * in __isset_bitfield and not by the value.
   */
  public boolean readStatus;
  public int unReadCount;
  public String lastReadTime;
  public List<Message> discountMessages;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * The numbers are the wire ids, and the strings are the names that findByName and the metadata
     * map use.
     */
    MESSAGE_TYPE((short)1, "messageType"),
    FIRST_MESSAGE((short)2, "firstMessage"),
    READ_STATUS((short)3, "readStatus"),
    UN_READ_COUNT((short)4, "unReadCount"),
    LAST_READ_TIME((short)5, "lastReadTime"),
    DISCOUNT_MESSAGES((short)6, "discountMessages");

    /**
     * Built once when the enum loads, by mapping every constant's field name to the constant, so
     * findByName is a single hash lookup.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids that no field uses return null, and the callers treat that as an unknown field.
      switch(fieldId) {
        case 1: // MESSAGE_TYPE
          return MESSAGE_TYPE;
        case 2: // FIRST_MESSAGE
          return FIRST_MESSAGE;
        case 3: // READ_STATUS
          return READ_STATUS;
        case 4: // UN_READ_COUNT
          return UN_READ_COUNT;
        case 5: // LAST_READ_TIME
          return LAST_READ_TIME;
        case 6: // DISCOUNT_MESSAGES
          return DISCOUNT_MESSAGES;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Used where an unknown id must stop processing instead of being skipped, for example id 9
      // gives "Field 9 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Matching is exact and case-sensitive, so "messagetype" finds nothing and returns null.
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __READSTATUS_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield: bit 0 holds readStatus and bit 1 holds unReadCount, so
   * a byte value of 3 means both were assigned and 2 means only unReadCount was.
   */
  private static final int __UNREADCOUNT_ISSET_ID = 1;
  private byte __isset_bitfield = 0;
  /**
   * Describes each field's name, requirement level and value type, so that generic Thrift code can
   * inspect the struct without reflection.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps the entries in field-id order, and the map is wrapped as unmodifiable
    // before it is published.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MESSAGE_TYPE, new FieldMetaData("messageType", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FIRST_MESSAGE, new FieldMetaData("firstMessage", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Message.class)));
    tmpMap.put(_Fields.READ_STATUS, new FieldMetaData("readStatus", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.UN_READ_COUNT, new FieldMetaData("unReadCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.LAST_READ_TIME, new FieldMetaData("lastReadTime", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DISCOUNT_MESSAGES, new FieldMetaData("discountMessages", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, Message.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers this map in Thrift's global registry under MessageGroup.class, so FieldMetaData
    // lookups for this class can find it.
    FieldMetaData.addStructMetaDataMap(MessageGroup.class, metaDataMap);
  }

  public MessageGroup() {
  }

  public MessageGroup(
    String messageType,
    Message firstMessage,
    boolean readStatus,
    int unReadCount,
    String lastReadTime,
    List<Message> discountMessages)
  {
    // Unlike the object fields, the two primitives need an explicit isset call after being
    // assigned, or they would still read as unset even when given false or 0.
    this();
    this.messageType = messageType;
    this.firstMessage = firstMessage;
    this.readStatus = readStatus;
    setReadStatusIsSet(true);
    this.unReadCount = unReadCount;
    setUnReadCountIsSet(true);
    this.lastReadTime = lastReadTime;
    this.discountMessages = discountMessages;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public MessageGroup(MessageGroup other) {
    // The bit field is copied as a whole, so both primitive set flags carry over without further
    // checks.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetMessageType()) {
      this.messageType = other.messageType;
    }
    if (other.isSetFirstMessage()) {
      // The nested message is rebuilt through Message's copy constructor and not shared, so
      // changes made through the copy's firstMessage reference don't reach the source's object.
      this.firstMessage = new Message(other.firstMessage);
    }
    // Primitives are copied whether or not they are set, and the isset state has already come
    // across with the bit field.
    this.readStatus = other.readStatus;
    this.unReadCount = other.unReadCount;
    if (other.isSetLastReadTime()) {
      this.lastReadTime = other.lastReadTime;
    }
    if (other.isSetDiscountMessages()) {
      // A new list is sized to the source and filled with copied Message elements, so adding to or
      // removing from one list does not affect the other.
      List<Message> __this__discountMessages = new ArrayList<Message>(other.discountMessages.size());
      for (Message other_element : other.discountMessages) {
        __this__discountMessages.add(new Message(other_element));
      }
      this.discountMessages = __this__discountMessages;
    }
  }

  public MessageGroup deepCopy() {
    return new MessageGroup(this);
  }

  @Override
  public void clear() {
    // Returns every field to its unset state; the primitives get both their bits cleared and their
    // defaults of false and 0 restored.
    this.messageType = null;
    this.firstMessage = null;
    setReadStatusIsSet(false);
    this.readStatus = false;
    setUnReadCountIsSet(false);
    this.unReadCount = 0;
    this.lastReadTime = null;
    this.discountMessages = null;
  }

  public String getMessageType() {
    return this.messageType;
  }

  public MessageGroup setMessageType(String messageType) {
    this.messageType = messageType;
    return this;
  }

  public void unsetMessageType() {
    this.messageType = null;
  }

  /** Returns true if field messageType is set (has been assigned a value) and false otherwise */
  public boolean isSetMessageType() {
    // An empty string counts as set, because only null means unset for this field.
    return this.messageType != null;
  }

  /**
   * Passing true does nothing, because for object fields being set simply means holding a non-null
   * value, which the readers assign just before calling this.
   */
  public void setMessageTypeIsSet(boolean value) {
    if (!value) {
      this.messageType = null;
    }
  }

  public Message getFirstMessage() {
    return this.firstMessage;
  }

  public MessageGroup setFirstMessage(Message firstMessage) {
    this.firstMessage = firstMessage;
    return this;
  }

  public void unsetFirstMessage() {
    this.firstMessage = null;
  }

  /** Returns true if field firstMessage is set (has been assigned a value) and false otherwise */
  public boolean isSetFirstMessage() {
    return this.firstMessage != null;
  }

  /**
   * Only false has an effect, and it drops the reference to the nested message.
   */
  public void setFirstMessageIsSet(boolean value) {
    if (!value) {
      this.firstMessage = null;
    }
  }

  public boolean isReadStatus() {
    return this.readStatus;
  }

  /**
   * Setting the value also sets bit 0, so even false is reported as assigned afterwards.
   */
  public MessageGroup setReadStatus(boolean readStatus) {
    this.readStatus = readStatus;
    setReadStatusIsSet(true);
    return this;
  }

  public void unsetReadStatus() {
    // Clears only the flag and leaves the stored boolean as it was, so isReadStatus still returns
    // the old value.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __READSTATUS_ISSET_ID);
  }

  /** Returns true if field readStatus is set (has been assigned a value) and false otherwise */
  public boolean isSetReadStatus() {
    return EncodingUtils.testBit(__isset_bitfield, __READSTATUS_ISSET_ID);
  }

  public void setReadStatusIsSet(boolean value) {
    // EncodingUtils returns a new byte with the chosen bit forced to value, and the field is
    // overwritten with it, for example setting bit 0 on 2 gives 3.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __READSTATUS_ISSET_ID, value);
  }

  public int getUnReadCount() {
    return this.unReadCount;
  }

  public MessageGroup setUnReadCount(int unReadCount) {
    this.unReadCount = unReadCount;
    setUnReadCountIsSet(true);
    return this;
  }

  public void unsetUnReadCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNREADCOUNT_ISSET_ID);
  }

  /** Returns true if field unReadCount is set (has been assigned a value) and false otherwise */
  public boolean isSetUnReadCount() {
    return EncodingUtils.testBit(__isset_bitfield, __UNREADCOUNT_ISSET_ID);
  }

  public void setUnReadCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNREADCOUNT_ISSET_ID, value);
  }

  public String getLastReadTime() {
    return this.lastReadTime;
  }

  public MessageGroup setLastReadTime(String lastReadTime) {
    this.lastReadTime = lastReadTime;
    return this;
  }

  public void unsetLastReadTime() {
    this.lastReadTime = null;
  }

  /** Returns true if field lastReadTime is set (has been assigned a value) and false otherwise */
  public boolean isSetLastReadTime() {
    return this.lastReadTime != null;
  }

  public void setLastReadTimeIsSet(boolean value) {
    if (!value) {
      this.lastReadTime = null;
    }
  }

  public int getDiscountMessagesSize() {
    // A missing list reports size 0, so callers can't tell an absent list from an empty one by the
    // size alone.
    return (this.discountMessages == null) ? 0 : this.discountMessages.size();
  }

  public Iterator<Message> getDiscountMessagesIterator() {
    // Unlike the size getter, this returns null and not an empty iterator when the list is absent,
    // so callers have to check for null.
    return (this.discountMessages == null) ? null : this.discountMessages.iterator();
  }

  /**
   * Creates an ArrayList on first use, so adding to an unset field makes it set with one element.
   */
  public void addToDiscountMessages(Message elem) {
    if (this.discountMessages == null) {
      this.discountMessages = new ArrayList<Message>();
    }
    this.discountMessages.add(elem);
  }

  public List<Message> getDiscountMessages() {
    return this.discountMessages;
  }

  /**
   * The given list is stored as is, without a copy, so later changes made by the caller show up in
   * this struct.
   */
  public MessageGroup setDiscountMessages(List<Message> discountMessages) {
    this.discountMessages = discountMessages;
    return this;
  }

  public void unsetDiscountMessages() {
    this.discountMessages = null;
  }

  /** Returns true if field discountMessages is set (has been assigned a value) and false otherwise */
  public boolean isSetDiscountMessages() {
    return this.discountMessages != null;
  }

  public void setDiscountMessagesIsSet(boolean value) {
    if (!value) {
      this.discountMessages = null;
    }
  }

  /**
   * A null value unsets the chosen field, and any other value is cast to that field's Java type,
   * so a wrong type fails with ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case MESSAGE_TYPE:
      if (value == null) {
        unsetMessageType();
      } else {
        setMessageType((String)value);
      }
      break;

    case FIRST_MESSAGE:
      if (value == null) {
        unsetFirstMessage();
      } else {
        setFirstMessage((Message)value);
      }
      break;

    case READ_STATUS:
      if (value == null) {
        unsetReadStatus();
      } else {
        // The cast Boolean is unboxed and then routed through the setter, which also marks the
        // field as set.
        setReadStatus((Boolean)value);
      }
      break;

    case UN_READ_COUNT:
      if (value == null) {
        unsetUnReadCount();
      } else {
        // The value must be an Integer, because a Long or Short fails the cast.
        setUnReadCount((Integer)value);
      }
      break;

    case LAST_READ_TIME:
      if (value == null) {
        unsetLastReadTime();
      } else {
        setLastReadTime((String)value);
      }
      break;

    case DISCOUNT_MESSAGES:
      if (value == null) {
        unsetDiscountMessages();
      } else {
        // The cast is unchecked, so the element type of the list is not verified here.
        setDiscountMessages((List<Message>)value);
      }
      break;

    }
  }

  /**
   * Primitives come back boxed, and they are returned even when unset, so an unset unReadCount
   * reads as 0.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MESSAGE_TYPE:
      return getMessageType();

    case FIRST_MESSAGE:
      return getFirstMessage();

    // Returns the stored boolean without looking at the isset bit.
    case READ_STATUS:
      return isReadStatus();

    case UN_READ_COUNT:
      return getUnReadCount();

    case LAST_READ_TIME:
      return getLastReadTime();

    case DISCOUNT_MESSAGES:
      return getDiscountMessages();

    }
    // Reached only if a new enum constant is added without a matching case.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected at once, since switching on a null enum would throw a
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MESSAGE_TYPE:
      return isSetMessageType();
    case FIRST_MESSAGE:
      return isSetFirstMessage();
    case READ_STATUS:
      return isSetReadStatus();
    case UN_READ_COUNT:
      return isSetUnReadCount();
    case LAST_READ_TIME:
      return isSetLastReadTime();
    case DISCOUNT_MESSAGES:
      return isSetDiscountMessages();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof MessageGroup)
      return this.equals((MessageGroup)that);
    return false;
  }

  public boolean equals(MessageGroup that) {
    if (that == null)
      return false;

    // For each object field, two groups are equal only if both have it unset, or both have it set
    // with equal values.
    boolean this_present_messageType = true && this.isSetMessageType();
    boolean that_present_messageType = true && that.isSetMessageType();
    if (this_present_messageType || that_present_messageType) {
      if (!(this_present_messageType && that_present_messageType))
        return false;
      if (!this.messageType.equals(that.messageType))
        return false;
    }

    boolean this_present_firstMessage = true && this.isSetFirstMessage();
    boolean that_present_firstMessage = true && that.isSetFirstMessage();
    if (this_present_firstMessage || that_present_firstMessage) {
      if (!(this_present_firstMessage && that_present_firstMessage))
        return false;
      if (!this.firstMessage.equals(that.firstMessage))
        return false;
    }

    // Both presence flags are fixed at true, so the primitives are always compared by value and
    // their isset bits are ignored: an unset 0 equals a set 0.
    boolean this_present_readStatus = true;
    boolean that_present_readStatus = true;
    if (this_present_readStatus || that_present_readStatus) {
      if (!(this_present_readStatus && that_present_readStatus))
        return false;
      if (this.readStatus != that.readStatus)
        return false;
    }

    boolean this_present_unReadCount = true;
    boolean that_present_unReadCount = true;
    if (this_present_unReadCount || that_present_unReadCount) {
      if (!(this_present_unReadCount && that_present_unReadCount))
        return false;
      if (this.unReadCount != that.unReadCount)
        return false;
    }

    boolean this_present_lastReadTime = true && this.isSetLastReadTime();
    boolean that_present_lastReadTime = true && that.isSetLastReadTime();
    if (this_present_lastReadTime || that_present_lastReadTime) {
      if (!(this_present_lastReadTime && that_present_lastReadTime))
        return false;
      if (!this.lastReadTime.equals(that.lastReadTime))
        return false;
    }

    boolean this_present_discountMessages = true && this.isSetDiscountMessages();
    boolean that_present_discountMessages = true && that.isSetDiscountMessages();
    if (this_present_discountMessages || that_present_discountMessages) {
      if (!(this_present_discountMessages && that_present_discountMessages))
        return false;
      // Compares with List.equals, which goes element by element, in order, using Message.equals.
      if (!this.discountMessages.equals(that.discountMessages))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns the same hash, which keeps hashing consistent with equals for any
    // pair of groups.
    return 0;
  }

  @Override
  public int compareTo(MessageGroup other) {
    // Objects of different runtime classes are ordered by class name before any field is looked
    // at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order, and for each one an unset field sorts before a set one,
    // since false is less than true; values are compared only when both sides are set.
    lastComparison = Boolean.valueOf(isSetMessageType()).compareTo(other.isSetMessageType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessageType()) {
      // For example, "a" and "b" give a negative result, and no later field is looked at.
      lastComparison = TBaseHelper.compareTo(this.messageType, other.messageType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFirstMessage()).compareTo(other.isSetFirstMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFirstMessage()) {
      lastComparison = TBaseHelper.compareTo(this.firstMessage, other.firstMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReadStatus()).compareTo(other.isSetReadStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Unlike equals, the primitives here take part only through their isset bits, so an unset
    // false and a set false are not equal in ordering.
    if (isSetReadStatus()) {
      lastComparison = TBaseHelper.compareTo(this.readStatus, other.readStatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUnReadCount()).compareTo(other.isSetUnReadCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnReadCount()) {
      lastComparison = TBaseHelper.compareTo(this.unReadCount, other.unReadCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastReadTime()).compareTo(other.isSetLastReadTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastReadTime()) {
      lastComparison = TBaseHelper.compareTo(this.lastReadTime, other.lastReadTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiscountMessages()).compareTo(other.isSetDiscountMessages());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiscountMessages()) {
      lastComparison = TBaseHelper.compareTo(this.discountMessages, other.discountMessages);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero means every field had the same presence, and every set field had an equal value.
    return 0;
  }

  /**
   * Returns null for unknown ids, the same as _Fields.findByThriftId.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The protocol names its scheme class, and the factory registered for it builds a scheme
    // object that then fills this struct.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Object fields print "null" when absent, and the primitives print their current values
    // whatever their isset state.
    StringBuilder sb = new StringBuilder("MessageGroup(");

    sb.append("messageType:");
    if (this.messageType == null) {
      sb.append("null");
    } else {
      sb.append(this.messageType);
    }
    sb.append(", ");
    sb.append("firstMessage:");
    if (this.firstMessage == null) {
      sb.append("null");
    } else {
      sb.append(this.firstMessage);
    }
    sb.append(", ");
    // Printed even when unset, so it shows false and not "null".
    sb.append("readStatus:");
    sb.append(this.readStatus);
    sb.append(", ");
    sb.append("unReadCount:");
    sb.append(this.unReadCount);
    sb.append(", ");
    sb.append("lastReadTime:");
    if (this.lastReadTime == null) {
      sb.append("null");
    } else {
      sb.append(this.lastReadTime);
    }
    sb.append(", ");
    sb.append("discountMessages:");
    if (this.discountMessages == null) {
      sb.append("null");
    } else {
      sb.append(this.discountMessages);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // No field of this struct is required, so the only check is passing validation down to the
    // nested first message, and list elements are not visited here.
    if (firstMessage != null) {
      firstMessage.validate();
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Java serialization writes the Thrift compact form into the object stream, and any
      // TException is wrapped in IOException, as writeObject requires.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // java serialization doesn't call the default constructor, so the isset bits are reset here.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Returns a new scheme for each call, and the schemes hold no state between calls.
   */
  private static class MessageGroupStandardSchemeFactory implements SchemeFactory {
    public MessageGroupStandardScheme getScheme() {
      return new MessageGroupStandardScheme();
    }
  }

  /**
   * Tagged encoding: each field is written with its id and type, so readers can skip ids they
   * don't know, and fields can arrive in any order.
   */
  private static class MessageGroupStandardScheme extends StandardScheme<MessageGroup> {

    public void read(TProtocol iprot, MessageGroup struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      // Reads until the STOP marker, and fields that don't arrive keep whatever this struct
      // already held, because nothing is cleared first.
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        // A known id that arrives with an unexpected wire type is skipped instead of read, so a
        // mismatched field leaves the old value in place.
        switch (schemeField.id) {
          case 1: // MESSAGE_TYPE
            if (schemeField.type == TType.STRING) {
              struct.messageType = iprot.readString();
              // Does nothing for true, because the non-null string just assigned already marks the
              // field as set.
              struct.setMessageTypeIsSet(true);
            } else { 
              // The skip consumes the whole value, nested structs and lists included, so reading
              // resumes at the next field header.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // FIRST_MESSAGE
            if (schemeField.type == TType.STRUCT) {
              struct.firstMessage = new Message();
              struct.firstMessage.read(iprot);
              struct.setFirstMessageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // READ_STATUS
            if (schemeField.type == TType.BOOL) {
              struct.readStatus = iprot.readBool();
              struct.setReadStatusIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // UN_READ_COUNT
            if (schemeField.type == TType.I32) {
              struct.unReadCount = iprot.readI32();
              struct.setUnReadCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // LAST_READ_TIME
            if (schemeField.type == TType.STRING) {
              struct.lastReadTime = iprot.readString();
              struct.setLastReadTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // DISCOUNT_MESSAGES
            if (schemeField.type == TType.LIST) {
              TList _list0 = iprot.readListBegin();
              // The list header gives the element count, which is used both to presize the
              // ArrayList and to bound the loop that reads each Message.
              struct.discountMessages = new ArrayList<Message>(_list0.size);
              Message _elem1;
              for (int _i2 = 0; _i2 < _list0.size; ++_i2)
              {
                _elem1 = new Message();
                _elem1.read(iprot);
                struct.discountMessages.add(_elem1);
              }
              iprot.readListEnd();
              struct.setDiscountMessagesIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids are skipped by their declared type, so data written with extra fields can
          // still be read here.
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the struct end, so it sees the fully read object.
      struct.validate();
    }

    public void write(TProtocol oprot, MessageGroup struct) throws TException {
      // Runs before anything is written, so a failing nested message stops the write before any
      // bytes go out.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.messageType != null) {
        oprot.writeFieldBegin(MESSAGE_TYPE_FIELD_DESC);
        oprot.writeString(struct.messageType);
        oprot.writeFieldEnd();
      }
      if (struct.firstMessage != null) {
        oprot.writeFieldBegin(FIRST_MESSAGE_FIELD_DESC);
        struct.firstMessage.write(oprot);
        oprot.writeFieldEnd();
      }
      // The primitives are always written, whether or not they are set, while null object fields
      // are left out entirely.
      oprot.writeFieldBegin(READ_STATUS_FIELD_DESC);
      oprot.writeBool(struct.readStatus);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(UN_READ_COUNT_FIELD_DESC);
      oprot.writeI32(struct.unReadCount);
      oprot.writeFieldEnd();
      if (struct.lastReadTime != null) {
        oprot.writeFieldBegin(LAST_READ_TIME_FIELD_DESC);
        oprot.writeString(struct.lastReadTime);
        oprot.writeFieldEnd();
      }
      // Written as a list header carrying element type and count, then each Message in its own
      // encoding, then the list end.
      if (struct.discountMessages != null) {
        oprot.writeFieldBegin(DISCOUNT_MESSAGES_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, struct.discountMessages.size()));
        for (Message _iter3 : struct.discountMessages)
        {
          _iter3.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class MessageGroupTupleSchemeFactory implements SchemeFactory {
    public MessageGroupTupleScheme getScheme() {
      return new MessageGroupTupleScheme();
    }
  }

  /**
   * Compact positional encoding for TTupleProtocol: no field headers are written, so the reader
   * has to walk the fields in exactly the same order as the writer.
   */
  private static class MessageGroupTupleScheme extends TupleScheme<MessageGroup> {

    @Override
    public void write(TProtocol prot, MessageGroup struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // One bit for each field, in id order from bit 0 to bit 5, records which values follow in
      // the stream.
      BitSet optionals = new BitSet();
      if (struct.isSetMessageType()) {
        optionals.set(0);
      }
      if (struct.isSetFirstMessage()) {
        optionals.set(1);
      }
      if (struct.isSetReadStatus()) {
        optionals.set(2);
      }
      if (struct.isSetUnReadCount()) {
        optionals.set(3);
      }
      if (struct.isSetLastReadTime()) {
        optionals.set(4);
      }
      if (struct.isSetDiscountMessages()) {
        optionals.set(5);
      }
      // Writes exactly 6 bits. For example, with only messageType and unReadCount set, bits 0 and
      // 3 go out, followed by the string and then the int.
      oprot.writeBitSet(optionals, 6);
      // Values follow in the same bit order, and fields whose bits are clear are left out, the
      // unset primitives included.
      if (struct.isSetMessageType()) {
        oprot.writeString(struct.messageType);
      }
      if (struct.isSetFirstMessage()) {
        struct.firstMessage.write(oprot);
      }
      if (struct.isSetReadStatus()) {
        oprot.writeBool(struct.readStatus);
      }
      if (struct.isSetUnReadCount()) {
        oprot.writeI32(struct.unReadCount);
      }
      if (struct.isSetLastReadTime()) {
        oprot.writeString(struct.lastReadTime);
      }
      if (struct.isSetDiscountMessages()) {
        {
          // The list is sent as a bare int count followed by the elements, with no type header,
          // because both sides already know the elements are Message structs.
          oprot.writeI32(struct.discountMessages.size());
          for (Message _iter4 : struct.discountMessages)
          {
            _iter4.write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, MessageGroup struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Must read the same 6-bit width the writer used, and each set bit then pulls one value in
      // bit order.
      BitSet incoming = iprot.readBitSet(6);
      if (incoming.get(0)) {
        struct.messageType = iprot.readString();
        struct.setMessageTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.firstMessage = new Message();
        struct.firstMessage.read(iprot);
        struct.setFirstMessageIsSet(true);
      }
      if (incoming.get(2)) {
        struct.readStatus = iprot.readBool();
        struct.setReadStatusIsSet(true);
      }
      if (incoming.get(3)) {
        struct.unReadCount = iprot.readI32();
        struct.setUnReadCountIsSet(true);
      }
      if (incoming.get(4)) {
        struct.lastReadTime = iprot.readString();
        struct.setLastReadTimeIsSet(true);
      }
      if (incoming.get(5)) {
        {
          // The element type is known from the schema, so only the count is read from the stream
          // and TList is built locally to hold it.
          TList _list5 = new TList(TType.STRUCT, iprot.readI32());
          struct.discountMessages = new ArrayList<Message>(_list5.size);
          Message _elem6;
          for (int _i7 = 0; _i7 < _list5.size; ++_i7)
          {
            _elem6 = new Message();
            _elem6.read(iprot);
            struct.discountMessages.add(_elem6);
          }
        }
        struct.setDiscountMessagesIsSet(true);
      }
    }
  }

}
