// Stands in for the encoder library's numbered-enum interface that app.event.DroppedEvent.DropReason implements
// (not served here); only the member that DropReason implements.
package encoding;

public interface NumberedEnum {
    int number();
}
