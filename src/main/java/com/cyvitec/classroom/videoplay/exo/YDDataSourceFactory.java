package com.cyvitec.classroom.videoplay.exo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Wraps every DataSource made by the base factory in a DispatcherDataSource and attaches the
 * optional listener to each wrapper.
 */
public final class YDDataSourceFactory implements DataSource.Factory {

  private final Context context;
  private final TransferListener listener;
  private final DataSource.Factory baseDataSourceFactory;

  /**
   * @param context A context.
   * @param userAgent The user agent for HTTP requests.
   */
  public YDDataSourceFactory(Context context, String userAgent) {
    this(context, userAgent, null);
  }

  /**
   * @param context A context.
   * @param userAgent The user agent for HTTP requests.
   * @param listener An optional listener.
   */
  public YDDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    // The same listener goes to the HTTP factory and, in createDataSource, to the wrapper, so it
    // can receive events from both layers.
    this(context, listener, new DefaultHttpDataSourceFactory(userAgent, listener));
  }

  /**
   * @param context A context.
   * @param baseDataSourceFactory A {@link DataSource.Factory} to be used to create a base {@link DataSource}.
   */
  public YDDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {
    this(context, null, baseDataSourceFactory);
  }

  /**
   * @param context A context.
   * @param listener An optional listener.
   * @param baseDataSourceFactory A {@link DataSource.Factory} to be used to create a base {@link DataSource}.
   */
  public YDDataSourceFactory(
          Context context,
          TransferListener listener,
          DataSource.Factory baseDataSourceFactory) {
    // Keeps only the application context, so the factory never holds an Activity.
    this.context = context.getApplicationContext();
    this.listener = listener;
    this.baseDataSourceFactory = baseDataSourceFactory;
  }

  @Override
  public DispatcherDataSource createDataSource() {
    // Each call creates a new base source, so wrappers never share one.
    DispatcherDataSource dataSource =
            new DispatcherDataSource(context, baseDataSourceFactory.createDataSource());
    if (listener != null) {
      dataSource.addTransferListener(listener);
    }
    return dataSource;
  }
}
