package cn.mivofen.xiuparty.model;

/**
 * An entry of the legacy resource list; the list is only passed along, no field is read.
 */
public class Announcement {
}
