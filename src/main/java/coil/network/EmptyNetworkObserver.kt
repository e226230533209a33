/*
 * Groups do-nothing implementations of several platform and library callback interfaces in one
 * class, with static helpers in its companion. The instance methods discard what they receive:
 * tracks go to a DiscardingTrackOutput, the subtitle factory accepts no format and throws if asked
 * for a parser, the network check always reports online, and the diagnostic, result, consumer,
 * seek-map and shutdown callbacks ignore their input. The font methods are the exception and
 * delegate to createAndroidTypefaceApi28_RetOiIg to build a real Typeface. The companion helpers
 * use no instance state, and this class never assigns its two nullable fields.
 */
package coil.network

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Typeface
import android.util.Log
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.PlatformTypefaces
import androidx.media3.common.Format
import androidx.media3.extractor.DiscardingTrackOutput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.text.SubtitleParser
import androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback
import com.ralvavik.school.features.livelesson.domain.LlRole
import com.google.android.gms.common.zzj
import com.google.android.gms.common.zzk
import com.google.android.gms.common.zzm
import io.reactivex.rxjava3.functions.Consumer
import java.io.EOFException
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import okhttp3.Protocol
import okio.Buffer
import okio.Path

/**
 * One instance serves every listed interface at once, so it can be passed wherever any of them is
 * expected; classId is read only by toString.
 */
public open class EmptyNetworkObserver(
    public val classId: Int,
) : PlatformTypefaces, ExtractorOutput, SubtitleParser.Factory, DiagnosticsCallback,
  CoroutineContext.Key<CoroutineContext.Element>, NetworkObserver, Consumer<Any?> {

  /**
   * Fixes classId at 8, a value toString does not special-case.
   */
  constructor(
    context: Context,
  ) : this(8) {
    context.applicationContext
  }
  override public fun getCueReplacementBehavior(format: Format): Int = 1

  /**
   * Reports every format as unsupported, which matches create throwing for any format.
   */
  override public fun supportsFormat(format: Format): Boolean {
    return false
  }

  override public fun create(format: Format): SubtitleParser = throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")

  override public fun isOnline(): Boolean {
    return true
  }

  /**
   * Each call, whatever its id or type, returns a new DiscardingTrackOutput, so any sample data
   * written to it is dropped.
   */
  override public fun track(
    id: Int,
    type: Int,
  ): TrackOutput {
    return DiscardingTrackOutput()
  }

  override public fun accept(value: Any?) {
  }

  override public fun endTracks() {
  }

  override public fun seekMap(seekMap: SeekMap) {
  }

  /**
   * Passing a null family makes the helper start from Typeface.DEFAULT.
   */
  override public fun createDefault_FO1MlWM(weight: FontWeight, fontStyle: Int): Typeface {
    return createAndroidTypefaceApi28_RetOiIg(null, weight, fontStyle)
  }

  override public fun createNamed_RetOiIg(
    family: GenericFontFamily,
    weight: FontWeight,
    fontStyle: Int,
  ): Typeface {
    // The generic family is resolved only by its name; for example, a family named serif becomes
    // Typeface.create("serif", 0) before the weight and style are applied.
    return createAndroidTypefaceApi28_RetOiIg(family.name, weight, fontStyle)
  }

  public fun isPrecomputedText(sequence: CharSequence): Boolean {
    return false
  }

  override public fun onResultReceived(resultCode: Int, result: Serializable?) {
  }

  override public fun onDiagnosticReceived() {
  }

  override public fun shutdown() {
  }

  /**
   * For example, classId 18 prints EmptyConsumer, while an instance built from a Context (classId
   * 8) prints Any's default class-and-hash text.
   */
  public override fun toString(): String = when (this.classId) {
      18 -> "EmptyConsumer"
      else -> super.toString()
    }

  public companion object {
    @JvmField
    public var singleton: EmptyNetworkObserver? = null

    @JvmField
    public var sharedInstance: EmptyNetworkObserver? = null

    // Leaves out compiled class files.
    @JvmStatic
    public fun keepPath(path: Path): Boolean {
      // The suffix test ignores case, so Foo.CLASS is dropped too; every other name, including one
      // with no extension, is kept.
      return !path.name.endsWith(".class", ignoreCase = true)
    }

    @JvmStatic
    public fun alpnProtocolNames(protocols: List<Protocol>): ArrayList<String> {
      // Order is kept and each name is Protocol.toString; for example, [HTTP_1_0, HTTP_1_1,
      // HTTP_2] gives ["http/1.1", "h2"].
      return protocols.filter { it != Protocol.HTTP_1_0 }
          .mapTo(ArrayList()) { it.toString() }
    }

    @JvmStatic
    @Throws(EOFException::class)
    public fun concatLengthPrefixed(protocols: List<Protocol>): ByteArray {
      // Each name is written as one length byte followed by its UTF-8 text; for example,
      // ["http/1.1", "h2"] gives 8, http/1.1, 2, h2, which is 12 bytes, and an empty list gives an
      // empty array.
      val result: Buffer = Buffer()
      val iterator: Iterator<String> = alpnProtocolNames(protocols)
                .iterator()
      while (iterator.hasNext()) {
        val protocol: String = iterator.next()
        result.writeByte(protocol.length)
        result.writeUtf8(protocol)
      }

      return result.readByteArray()
    }

    @JvmStatic
    public fun createAndroidTypefaceApi28_RetOiIg(familyName: String?, weight: FontWeight, fontStyle: Int): Typeface {
      // Regular style, normal weight and no family name return Typeface.DEFAULT directly, with no
      // derived typeface.
      if (fontStyle == 0 && weight == FontWeight.Normal && (familyName == null || familyName.length == 0)) {
        return Typeface.DEFAULT
      }
      // For example, family "serif" with weight 700 and fontStyle 1 becomes
      // Typeface.create("serif", 0), then Typeface.create(base, 700, true); any fontStyle other
      // than 1 gives upright.
      val base: Typeface = if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0)
      return Typeface.create(base, weight.weight, fontStyle == 1)
    }

    @JvmStatic
    public fun isAndroid(): Boolean {
      val vmName: String? = System.getProperty("java.vm.name")
      // The match is exact and case-sensitive, and a missing property gives null and therefore
      // false.
      return "Dalvik" == vmName
    }

    @JvmStatic
    public fun of(value: String?): LlRole {
      // Matching ignores case, so "Teacher" gives TEACHER; null, an empty string and any other
      // text fall back to STUDENT.
      val v: String? = value?.lowercase()
      return if (v == "teacher") LlRole.TEACHER else
              if (v == "office") LlRole.OFFICE else LlRole.STUDENT
    }

    @JvmStatic
    public fun getMatchingSignature(packageInfo: PackageInfo, vararg knownSignatures: zzj): zzj? {
      // A missing signature array gives null, and so does any count other than exactly one.
      val signatures: Array<Signature> = packageInfo.signatures
            ?: return null
      if (signatures.size != 1) {
        Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
        return null
      } else {
        val `input`: ByteArray = packageInfo.signatures[0].toByteArray()
        val signature: zzj = zzk(`input`)
        // The first equal entry wins, and the caller gets back that passed-in entry rather than
        // the value built from the package bytes.
        for (i in knownSignatures.indices) {
          if (knownSignatures[i] == signature) {
            return knownSignatures[i]
          }
        }

        return null
      }
    }

    @JvmStatic
    public fun isGoogleSignedPackage(info: PackageInfo?): Boolean {
      // Starts true and turns false only for the two named packages when applicationInfo is
      // missing or none of the bits in 129 is set in its flags.
      var skipCertificateCheck: Boolean = true
      if (info != null && ("com.android.vending" == info.packageName
              || "com.google.android.gms" == info.packageName)) {
        val applicationInfo: ApplicationInfo? = info.applicationInfo
        if (applicationInfo == null || (applicationInfo.flags and 129) == 0) {
          skipCertificateCheck = false
        }
      }

      // A null info or signature array gives false; otherwise, when skipCertificateCheck is true
      // the signature is compared against every entry of zzm.zza, and when it is false only
      // against the first.
      return if (info == null || info.signatures == null) false else (if (skipCertificateCheck)
              EmptyNetworkObserver.getMatchingSignature(info, *zzm.zza) else
              EmptyNetworkObserver.getMatchingSignature(info, zzm.zza[0])) != null
    }
  }
}
