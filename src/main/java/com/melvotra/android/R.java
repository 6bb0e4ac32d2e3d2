package com.melvotra.android;

public final class R {
}
