// Stands in for ZXing's com.google.zxing.datamatrix.decoder.Decoder (the R8 kind tag is not used).
package A1;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.datamatrix.decoder.Decoder;

public final class b_2 {
    private final Decoder decoder = new Decoder();

    public b_2(int kind) { }

    public DecoderResult c(BitMatrix bits) throws FormatException, ChecksumException {
        return decoder.decode(bits);
    }
}
