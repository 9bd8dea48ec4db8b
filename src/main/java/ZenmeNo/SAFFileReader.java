/*
 * Loads a three-component waveform file through SAFFormatWaveform and hands traces 0, 1 and 2 to
 * setSpectra. Both methods return true only when the loader returns 0 without throwing; any
 * exception is swallowed and gives false. readHeader sets no spectra.
 */
package ZenmeNo;

import Sesame2.SAFFormatWaveform;

public class SAFFileReader extends AbstractFileReader
{
    private String fileName;

    public SAFFileReader(String filename, Spectrum spectra1, Spectrum spectra2, Spectrum spectra3)
    {
        // Quotes become spaces and trim drops those at the ends, so "a.saf" in quotes becomes
        // a.saf, while a quote inside the name leaves a space.
        fileName = filename.replace('"',' ');
        fileName = fileName.trim();
        this.spectra1 = spectra1;
        this.spectra2 = spectra2;
        this.spectra3 = spectra3;
    }

    public boolean read()
    {
        boolean ret = false;
        try{
        SAFFormatWaveform sw = new SAFFormatWaveform();
        if (sw.loadFile(fileName) == 0)
        {
            setSpectra(
                   sw.getSingleTrace(0),
                   sw.getSingleTrace(1),
                   sw.getSingleTrace(2));
            ret = true;
        }
        }catch(Exception e){}
        return ret;
    }

    public boolean readHeader(){
        boolean ret = false;
        try{
        SAFFormatWaveform sw = new SAFFormatWaveform();
        if (sw.loadHeader(fileName) == 0)
        { ret = true; }
        }catch(Exception e){}
        return ret;
    }
}
