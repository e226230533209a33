package androidx.compose.material.icons.rounded

import androidx.media3.common.Metadata
import androidx.media3.common.util.Assertions
import androidx.media3.extractor.metadata.MetadataInputBuffer
import java.nio.ByteBuffer

abstract class MetadataDecoder {
  /**
   * Decodes the contents of [buffer] and returns a [Metadata] object containing parsed
   * metadata entries.
   *
   * @param buffer The buffer that should be decoded.
   * @return A [Metadata] object containing parsed metadata entries.
   */
  open fun decode(buffer: MetadataInputBuffer): Metadata? {
    // A missing data buffer fails here, before any subclass decode runs.
    val data = Assertions.checkNotNull(buffer.data)
    // Requires a backing array that starts at index 0, with nothing read yet, so subclasses can
    // index data.array() from 0.
    Assertions.checkArgument(
        data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
    return decode(buffer, data)
  }

  abstract fun decode(buffer: MetadataInputBuffer, data: ByteBuffer): Metadata?
}
