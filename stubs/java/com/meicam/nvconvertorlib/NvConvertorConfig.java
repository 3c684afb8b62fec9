// Stand-in for the Meicam NvConvertor's convert settings (shrunk to com.meicam.nvconvertorlib.e_2 in
// the first commit; not served here): the span to convert (start after end converts in reverse),
// the caller's flags and the output format (3: WebP).
package com.meicam.nvconvertorlib;

public class NvConvertorConfig {
    public float convertStart;
    public float convertEnd;
    public int flags;
    public int outputFormat;
}
