/* Stand-in for the ByteConverter library. */
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
    public String HexFromBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
