package com.chat.peryu.base.pbeanu.gift;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Properties for entity "PyuGiftResourceJson".
 */
public final class PyuGiftResourceJson_ implements c<PyuGiftResourceJson> {
    public static final String __DB_NAME = "PyuGiftResourceJson";

    /**
     * Entity id 25 must stay distinct from the other entities: PyuBannersJson uses 19 and
     * PyuReceiptParams uses 26.
     */
    public static final int __ENTITY_ID = 25;

    public static final String __ENTITY_NAME = "PyuGiftResourceJson";

    public static final Class<PyuGiftResourceJson> __ENTITY_CLASS = PyuGiftResourceJson.class;

    public static final a<PyuGiftResourceJson> __CURSOR_FACTORY = new PyuGiftResourceJsonCursor.Factory();

    public static final PyuGiftResourceJsonIdGetter __ID_GETTER = new PyuGiftResourceJsonIdGetter();

    /**
     * Static fields start in text order, so __INSTANCE must come before id and content, which take
     * it as their first argument. Moving it below them would pass null.
     */
    public final static PyuGiftResourceJson_ __INSTANCE = new PyuGiftResourceJson_();
    public final static h_2<PyuGiftResourceJson> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * content's id 2 is read by the cursor as __ID_content and sent on every put, so changing it
     * changes the slot the value goes to.
     */
    public final static h_2<PyuGiftResourceJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");
    /**
     * Listed in the order of the first constructor argument, 0 then 1.
     */
    public static final h_2<PyuGiftResourceJson>[] __ALL_PROPERTIES = new h_2[]{
        id,
        content
    };
    public static final h_2<PyuGiftResourceJson> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public h_2<PyuGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<PyuGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<PyuGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PyuGiftResourceJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public b<PyuGiftResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class PyuGiftResourceJsonIdGetter implements b<PyuGiftResourceJson> {
        @Override
        public long getId(PyuGiftResourceJson object) {
            return object.id;
        }
    }

}
