/*
 * Empty base type; FriendRecordManager extends it and inherits no members.
 */
package com.lanvemex.data;

public class BaseManager {
}
