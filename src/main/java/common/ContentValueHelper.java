package common;

public class ContentValueHelper extends helpers.ContentValueHelper {
}
