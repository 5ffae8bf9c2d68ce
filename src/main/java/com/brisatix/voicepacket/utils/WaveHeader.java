package com.brisatix.voicepacket.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The fields of a RIFF/WAVE header for linear PCM; getHeader() writes them as the standard 44
 * little-endian bytes that go before the samples.
 */
public class WaveHeader {
    public int fileLength;
    public int FmtHdrLeth;
    public short FormatTag;
    public short Channels;
    public int SamplesPerSec;
    public int AvgBytesPerSec;
    public short BlockAlign;
    public short BitsPerSample;
    public int DataHdrLeth;

    public byte[] getHeader() {
        ByteBuffer buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes()).putInt(fileLength).put("WAVE".getBytes());
        buffer.put("fmt ".getBytes()).putInt(FmtHdrLeth).putShort(FormatTag).putShort(Channels)
                .putInt(SamplesPerSec).putInt(AvgBytesPerSec).putShort(BlockAlign).putShort(BitsPerSample);
        buffer.put("data".getBytes()).putInt(DataHdrLeth);
        return buffer.array();
    }
}
