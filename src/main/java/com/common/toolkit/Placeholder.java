package com.common.toolkit;

public class Placeholder {
}
