package com.chat.peryu.base.pbeanu.msg;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Describes PyuMockVideoMessage to ObjectBox: its names, entity id 30, and one definition per
 * stored field.
 */
public final class PyuMockVideoMessage_ implements c<PyuMockVideoMessage> {

  public static final String __ENTITY_NAME = "PyuMockVideoMessage";
  public static final int __ENTITY_ID = 30;
  public static final Class<PyuMockVideoMessage> __ENTITY_CLASS = PyuMockVideoMessage.class;
  public static final String __DB_NAME = "PyuMockVideoMessage";
  public static final a<PyuMockVideoMessage> __CURSOR_FACTORY = new PyuMockVideoMessageCursor.Factory();
  public static final PyuMockVideoMessage_.PyuMockVideoMessageIdGetter __ID_GETTER = new PyuMockVideoMessageIdGetter();
  /**
   * This must stay above the property definitions. They read __INSTANCE during static
   * initialisation and would get null if it were declared after them.
   */
  public static final PyuMockVideoMessage_ __INSTANCE = new PyuMockVideoMessage_();

  public static final h_2<PyuMockVideoMessage> id = new h_2(
    PyuMockVideoMessage_.__INSTANCE, 0, 1, Long.TYPE, "id",
    true, "id"
  );
  public static final h_2<PyuMockVideoMessage> receivedTime = new h_2(
    PyuMockVideoMessage_.__INSTANCE, 1, 2, Long.TYPE, "receivedTime"
  );
  public static final h_2<PyuMockVideoMessage> extra = new h_2(
    PyuMockVideoMessage_.__INSTANCE, 2, 3, String.class, "extra"
  );
  public static final h_2<PyuMockVideoMessage> fromType = new h_2(
    PyuMockVideoMessage_.__INSTANCE, 3, 4, Integer.TYPE, "fromType"
  );
  public static final h_2<PyuMockVideoMessage> uid = new h_2(
    PyuMockVideoMessage_.__INSTANCE, 4, 5, Long.TYPE, "uid"
  );
  public static final h_2<PyuMockVideoMessage> myUid = new h_2(
    PyuMockVideoMessage_.__INSTANCE, 5, 6, Long.TYPE, "myUid"
  );
  public static final h_2<PyuMockVideoMessage> url = new h_2(
    PyuMockVideoMessage_.__INSTANCE, 6, 7, String.class, "url"
  );
  public static final h_2<PyuMockVideoMessage> __ID_PROPERTY = PyuMockVideoMessage_.id;
  /**
   * Keep this list in the same order as the declarations above, and keep it complete when a field
   * is added.
   */
  public static final h_2<PyuMockVideoMessage>[] __ALL_PROPERTIES = new h_2[] {
    PyuMockVideoMessage_.id,
    PyuMockVideoMessage_.receivedTime,
    PyuMockVideoMessage_.extra,
    PyuMockVideoMessage_.fromType,
    PyuMockVideoMessage_.uid,
    PyuMockVideoMessage_.myUid,
    PyuMockVideoMessage_.url,
  };

  public h_2<PyuMockVideoMessage> getIdProperty() {
    return PyuMockVideoMessage_.__ID_PROPERTY;
  }

  public b<PyuMockVideoMessage> getIdGetter() {
    return PyuMockVideoMessage_.__ID_GETTER;
  }

  public a<PyuMockVideoMessage> getCursorFactory() {
    return PyuMockVideoMessage_.__CURSOR_FACTORY;
  }

  public Class<PyuMockVideoMessage> getEntityClass() {
    return PyuMockVideoMessage_.__ENTITY_CLASS;
  }

  /**
   * Returns the same literal as __ENTITY_NAME; keep the two equal.
   */
  public String getEntityName() {
    return "PyuMockVideoMessage";
  }

  /**
   * Same value as __ENTITY_ID; change both together.
   */
  public int getEntityId() {
    return 30;
  }

  public h_2<PyuMockVideoMessage>[] getAllProperties() {
    return PyuMockVideoMessage_.__ALL_PROPERTIES;
  }

  /**
   * Same literal as __DB_NAME; keep the two equal.
   */
  public String getDbName() {
    return "PyuMockVideoMessage";
  }

  public static final class PyuMockVideoMessageIdGetter implements b<PyuMockVideoMessage> {

    public PyuMockVideoMessageIdGetter() {

    }

    public long getId(PyuMockVideoMessage entity) {

      return entity.getId();
    }
  }
}
