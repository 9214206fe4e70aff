package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StringTable {

    private String[][] strings = new String[319][];

    public StringTable() {
        ByteBuffer byteBuffer = null;
        try {
            InputStream inputStream = this.getClass().getResourceAsStream("/airhockey/en.data");
            byteBuffer = new ByteBuffer(inputStream, 13520);
            inputStream.close();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        TextToken value = new TextToken();
        for (int i = 0; i < 319; ++i) {
            value = byteBuffer.readValue();
            this.strings[i] = value.labels;
        }
    }

    public final String[] getStrings(char c) {
        if (c >= '\u0000' && c < '\u013f') {
            return this.strings[c];
        }
        return null;
    }
}
