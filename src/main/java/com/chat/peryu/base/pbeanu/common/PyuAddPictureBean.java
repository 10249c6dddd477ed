/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.chat.peryu.base.pbeanu.common;

public class PyuAddPictureBean {
}
