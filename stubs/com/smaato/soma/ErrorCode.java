// Stand-in for the Smaato ad SDK (an outside ad service): why no ad came.
package com.smaato.soma;

public enum ErrorCode {
}
