package com.wiyun.game.model;

/**
 * A user as the SDK hands it over: its values are read through ModelObject.
 */
public class User extends ModelObject {
}
