package wseemann.media.jessejames.service;

interface IMediaPlaybackService {
    void open(in long[] list, int position);
    boolean isPlaying();
    void play();
    void pause();
    long position();
    long seek(long pos);
}
