/*
 * Describes the PyuMockVideoMessage entity to ObjectBox: its name, numeric entity id, class,
 * cursor factory, id getter and seven Property objects. Each Property carries an ordinal, a
 * property id, the Java type and the field name. The id property also carries an id flag and a
 * database name. PyuMockVideoMessageCursor reads its property ids from these objects, so both
 * classes have to agree with the stored model.
 */
package com.chat.peryu.base.pbeanu.msg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PyuMockVideoMessage_ implements EntityInfo<PyuMockVideoMessage> {

  public static final String __ENTITY_NAME = "PyuMockVideoMessage";
  /**
   * getEntityId returns the same literal, so the two must change together.
   */
  public static final int __ENTITY_ID = 30;
  public static final Class<PyuMockVideoMessage> __ENTITY_CLASS = PyuMockVideoMessage.class;
  public static final String __DB_NAME = "PyuMockVideoMessage";
  public static final CursorFactory<PyuMockVideoMessage> __CURSOR_FACTORY = new PyuMockVideoMessageCursor.Factory();
  public static final PyuMockVideoMessage_.PyuMockVideoMessageIdGetter __ID_GETTER = new PyuMockVideoMessageIdGetter();
  /**
   * Declared before the Property fields because static fields initialize in text order; placed
   * below them, every Property would receive a null entity info.
   */
  public static final PyuMockVideoMessage_ __INSTANCE = new PyuMockVideoMessage_();

  /**
   * Ordinal 0 and property id 1; the true flag marks this as the id property, and "id" is its
   * database name.
   */
  public static final Property<PyuMockVideoMessage> id = new Property(
    PyuMockVideoMessage_.__INSTANCE, 0, 1, Long.TYPE, "id",
    true, "id"
  );
  public static final Property<PyuMockVideoMessage> receivedTime = new Property(
    PyuMockVideoMessage_.__INSTANCE, 1, 2, Long.TYPE, "receivedTime"
  );
  public static final Property<PyuMockVideoMessage> extra = new Property(
    PyuMockVideoMessage_.__INSTANCE, 2, 3, String.class, "extra"
  );
  public static final Property<PyuMockVideoMessage> fromType = new Property(
    PyuMockVideoMessage_.__INSTANCE, 3, 4, Integer.TYPE, "fromType"
  );
  public static final Property<PyuMockVideoMessage> uid = new Property(
    PyuMockVideoMessage_.__INSTANCE, 4, 5, Long.TYPE, "uid"
  );
  public static final Property<PyuMockVideoMessage> myUid = new Property(
    PyuMockVideoMessage_.__INSTANCE, 5, 6, Long.TYPE, "myUid"
  );
  public static final Property<PyuMockVideoMessage> url = new Property(
    PyuMockVideoMessage_.__INSTANCE, 6, 7, String.class, "url"
  );
  public static final Property<PyuMockVideoMessage> __ID_PROPERTY = PyuMockVideoMessage_.id;
  /**
   * Listed in ordinal order, 0 through 6.
   */
  public static final Property<PyuMockVideoMessage>[] __ALL_PROPERTIES = new Property[] {
    PyuMockVideoMessage_.id,
    PyuMockVideoMessage_.receivedTime,
    PyuMockVideoMessage_.extra,
    PyuMockVideoMessage_.fromType,
    PyuMockVideoMessage_.uid,
    PyuMockVideoMessage_.myUid,
    PyuMockVideoMessage_.url,
  };

  public Property<PyuMockVideoMessage> getIdProperty() {
    return PyuMockVideoMessage_.__ID_PROPERTY;
  }

  public IdGetter<PyuMockVideoMessage> getIdGetter() {
    return PyuMockVideoMessage_.__ID_GETTER;
  }

  public CursorFactory<PyuMockVideoMessage> getCursorFactory() {
    return PyuMockVideoMessage_.__CURSOR_FACTORY;
  }

  public Class<PyuMockVideoMessage> getEntityClass() {
    return PyuMockVideoMessage_.__ENTITY_CLASS;
  }

  /**
   * Returns the same literal as __ENTITY_NAME and __DB_NAME.
   */
  public String getEntityName() {
    return "PyuMockVideoMessage";
  }

  public int getEntityId() {
    return 30;
  }

  public Property<PyuMockVideoMessage>[] getAllProperties() {
    return PyuMockVideoMessage_.__ALL_PROPERTIES;
  }

  public String getDbName() {
    return "PyuMockVideoMessage";
  }

  public static final class PyuMockVideoMessageIdGetter implements IdGetter<PyuMockVideoMessage> {

    public PyuMockVideoMessageIdGetter() {

    }

    /**
     * Reads the id straight from the entity; for an object not yet put this is 0.
     */
    public long getId(PyuMockVideoMessage entity) {

      return entity.getId();
    }
  }
}
