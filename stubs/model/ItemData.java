// Stand-in for the value handed to a posted ItemRow (type only).
package model;

public class ItemData {
}
